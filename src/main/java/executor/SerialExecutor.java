/*
 * Wraps each task so that finishing it pulls the next one from the queue. active holds the task
 * now with the delegate, and is null when idle.
 */
package executor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one at a time, in order, on the delegate.
 */
public class SerialExecutor implements Executor {
    private final Executor delegate;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(() -> {
            try {
                task.run();
            } finally {
                next();
            }
        });
        // Only an idle executor starts the chain here; otherwise the running task's finally picks
        // up this task.
        if (active == null) {
            next();
        }
    }

    private synchronized void next() {
        if ((active = tasks.poll()) != null) {
            delegate.execute(active);
        }
    }
}
