/*
 * Receives the result of a launched activity, typed by O.
 */
package app.activity.result;

public interface ResultCallback<O> {
    void onActivityResult(O result);
}
