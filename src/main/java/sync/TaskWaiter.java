package sync;

import app.tasks.PendingTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public final class TaskWaiter {
    /** Blocks until the task completes; returns its result or throws its failure. */
    public static Object await(PendingTask task) throws ExecutionException, InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        task.addCompletionListener(Runnable::run, completed -> done.countDown());
        done.await();
        if (task.exception != null) {
            throw new ExecutionException(task.exception);
        }
        return task.result;
    }
}
