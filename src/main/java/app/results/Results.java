package app.results;

import app.tasks.PendingTask;
import app.tasks.TaskSource;

public final class Results {

    /** Returns a task already completed with result. */
    public static PendingTask immediate(Object result) {
        TaskSource source = new TaskSource();
        source.setResult(result);
        return source.task;
    }
}
