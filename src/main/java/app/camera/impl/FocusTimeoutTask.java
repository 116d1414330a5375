/*
 * Runs a scheduled timeout or cancel for the focus request whose id it captured. Kind 1 ends the
 * focus unsuccessfully, without an exception. Kind 2 fails the completer, clears all regions and
 * starts a new session config. Any other kind does nothing.
 */
package app.camera.impl;

import core.OperationCanceledError;

/**
 * Kind 1 times the focus request out, kind 2 cancels it; neither acts once a newer one replaced it.
 */
public class FocusTimeoutTask implements Runnable {
    public final int kind;
    public final long focusSessionId;
    public final FocusMeteringController controller;

    public FocusTimeoutTask(int kind, long focusSessionId, FocusMeteringController controller) {
        this.kind = kind;
        this.focusSessionId = focusSessionId;
        this.controller = controller;
    }

    @Override
    public void run() {
        if (focusSessionId != controller.focusSessionId) {
            return;
        }
        switch (kind) {
            case 1:
                controller.completeFocus(false);
                return;
            case 2:
                // The completer is failed and cleared first, so the completeFocus call that
                // follows finds it null and does not also set false.
                if (controller.focusCompleter != null) {
                    controller.focusCompleter.setException(new OperationCanceledError("Cancelled by cancelFocusAndMetering()"));
                    controller.focusCompleter = null;
                }
                controller.afRects = controller.aeRects = controller.awbRects = FocusMeteringController.EMPTY_RECTANGLES;
                controller.completeFocus(false);
                // This runs after the regions are cleared, so the new session config is built
                // without them.
                controller.control.updateSessionConfig();
                return;
        }
    }
}
