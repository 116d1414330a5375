/*
 * Drives three runnables in order on the test thread: a background task whose completion needs the
 * main looper idled, a task-runnable deletion whose outcome is read from its task source and the
 * plugin's app cache, and a dispatch task forwarding a scroll percentage to a lambda.
 */
package app;

import android.os.Handler;
import android.os.Looper;
import app.browser.CustomTabsCallbackProxy;
import app.camera.impl.DispatchTask;
import app.camera.impl.TaskRunnable;
import app.runner.BackgroundTask;
import app.runner.TaskCompletion;
import app.runner.TaskWrapper;
import app.tasks.TaskSource;
import coreplugin.CorePlugin;
import firebase.AppInstance;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Runs three of the runnables, with Robolectric as the Android host, and prints what they did. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        // The work yields 6 * 7 = 42, the result the completion line should print.
        TaskWrapper work = () -> 6 * 7;
        TaskCompletion done = result -> System.out.println("BackgroundTask kind 0 posted its result: " + result);
        new BackgroundTask(work, done, new Handler(Looper.getMainLooper()), 0).run();
        // Drains the main looper so anything posted to the handler runs before the next step.
        ShadowLooper.idleMainLooper();

        new AppInstance("demo", null);
        TaskSource deletion = new TaskSource();
        new TaskRunnable("demo", 28, deletion).run();
        System.out.println("TaskRunnable 28 deleted app 'demo': " + deletion.task.complete
                + ", apps left: " + CorePlugin.appCache.keySet());

        CustomTabsCallbackProxy tabs = new CustomTabsCallbackProxy(
                (percent, extras) -> System.out.println("DispatchTask 8 forwarded scroll percentage " + percent));
        new DispatchTask(tabs, null, 75, 8).run();
    }
}
