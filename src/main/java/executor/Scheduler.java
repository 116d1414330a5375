package executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Runs delayed camera tasks on one thread.
 */
public class Scheduler extends ScheduledThreadPoolExecutor {
    public Scheduler() {
        super(1);
    }
}
