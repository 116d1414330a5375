package app.engine;

import app.runner.BackgroundTask;

import me.carda.awesome_notifications.DartBackgroundExecutor;

/** Runs on the owner handler once the loader is ready; kind 11 starts the background engine. */
public final class EngineCallback implements Runnable {
    public final BackgroundTask task;
    public final int kind;

    public EngineCallback(BackgroundTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
                ((DartBackgroundExecutor) task.extra).backgroundFlutterEngine.start();
                return;
        }
    }
}
