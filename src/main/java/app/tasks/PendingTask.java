package app.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The result of an asynchronous job, completed once by its TaskSource.
 */
public class PendingTask {
    public boolean complete;
    public Object result;
    public Exception exception;
    private final List<Runnable> listeners = new ArrayList<>();

    /**
     * Runs the listener on the executor once the task completes, at once if it has.
     */
    public PendingTask addCompletionListener(Executor executor, OnCompleteListener listener) {
        Runnable call = () -> executor.execute(() -> listener.onComplete(this));
        synchronized (listeners) {
            if (!complete) {
                listeners.add(call);
                return this;
            }
        }
        call.run();
        return this;
    }

    void finish(Object value, Exception failure) {
        List<Runnable> waiting;
        synchronized (listeners) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable call : waiting) {
            call.run();
        }
    }
}
