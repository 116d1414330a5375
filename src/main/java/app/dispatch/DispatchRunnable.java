/*
 * Carries a result to a target and delivers it when run; the int kind picks both how the target is
 * cast and which call is made. The constructor taking a TaskCompletion suits kind 1, and the one
 * taking a BackgroundTask suits kind 6. Pairing a kind with the other target type throws
 * ClassCastException in run.
 */
package app.dispatch;

import app.runner.BackgroundTask;
import app.runner.TaskCompletion;

import me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException;
import me.carda.awesome_notifications.core.threads.NotificationThread;

/**
 * Delivers a task's result on the handler's thread: kind 1 to a TaskCompletion, kind 6 to the
 * NotificationThread held in the BackgroundTask's extra.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object result;

    public DispatchRunnable(TaskCompletion completion, int kind, Object result) {
        this.kind = kind;
        this.target = completion;
        this.result = result;
    }

    public DispatchRunnable(int kind, BackgroundTask task, Object result, boolean flag) {
        this.kind = kind;
        this.target = task;
        this.result = result;
    }

    @Override
    public void run() {
        // Kinds other than 1 and 6 return without delivering anything.
        switch (kind) {
            case 1:
                ((TaskCompletion) target).onComplete(result);
                return;
            case 6:
                try {
                    ((NotificationThread) ((BackgroundTask) target).extra).whenComplete(result, null);
                } catch (AwesomeNotificationsException e) {
                    // The error is printed and swallowed, so it never reaches the handler's
                    // thread.
                    e.printStackTrace();
                }
                return;
        }
    }
}
