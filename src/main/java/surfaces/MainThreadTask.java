package surfaces;

import dialogs.DialogController;

/**
 * Main-thread step of a dialog's job wait: kind 7 clears arg[0] once the job is done, kind 8 reports arg.
 */
public class MainThreadTask implements Runnable {
    private final DialogController controller;
    private final int kind;
    private final Object arg;

    public MainThreadTask(DialogController controller, int kind, Object arg) {
        this.controller = controller;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                // A poll left queued when the wait failed finds the job already cleared.
                if (controller.job == null || controller.job.isDone()) {
                    ((boolean[]) arg)[0] = false;
                }
                break;
            case 8:
                controller.showError((Exception) arg);
                break;
        }
    }
}
