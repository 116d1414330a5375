/*
 * Receives the result of a finished task as a plain Object.
 */
package app.runner;

public interface TaskCompletion {
    void onComplete(Object result);
}
