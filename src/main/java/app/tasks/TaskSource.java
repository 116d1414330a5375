/*
 * Completes its one PendingTask with a result or an exception; a second completion throws
 * IllegalStateException.
 */
package app.tasks;

public class TaskSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.finish(result, null);
    }

    public void setException(Exception e) {
        task.finish(null, e);
    }
}
