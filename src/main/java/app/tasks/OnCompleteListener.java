/*
 * Called with the PendingTask once that task has completed.
 */
package app.tasks;

public interface OnCompleteListener {
    void onComplete(PendingTask task);
}
