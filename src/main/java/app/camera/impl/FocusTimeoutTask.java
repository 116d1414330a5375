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
        FocusMeteringController c = controller;
        if (focusSessionId != c.focusSessionId) {
            return;
        }
        switch (kind) {
            case 1:
                c.completeFocus(false);
                return;
            case 2:
                if (c.focusCompleter != null) {
                    c.focusCompleter.setException(new OperationCanceledError("Cancelled by cancelFocusAndMetering()"));
                    c.focusCompleter = null;
                }
                c.afRects = c.aeRects = c.awbRects = FocusMeteringController.EMPTY_RECTANGLES;
                c.completeFocus(false);
                c.control.updateSessionConfig();
                return;
        }
    }
}
