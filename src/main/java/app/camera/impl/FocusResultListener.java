package app.camera.impl;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Ends the focus request once a result of its session update (the request's tag) shows AF locked.
 */
public class FocusResultListener implements CaptureResultListener {
    public final FocusMeteringController controller;
    public final boolean afAutoSupported;
    public final long sessionUpdateId;

    public FocusResultListener(FocusMeteringController controller, boolean afAutoSupported, long sessionUpdateId) {
        this.controller = controller;
        this.afAutoSupported = afAutoSupported;
        this.sessionUpdateId = sessionUpdateId;
    }

    @Override
    public boolean onCaptureResult(TotalCaptureResult result) {
        Object tag = result.getRequest().getTag();
        FocusMeteringController c = controller;
        if (tag instanceof Long && (Long) tag < sessionUpdateId) {
            return false;
        }
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        if (c.afTriggered) {
            // 4 is focused and locked, 5 locked without focus; only a lock after a scan (3) counts.
            if (!afAutoSupported || afState == null || c.afState == 3 && (afState == 4 || afState == 5)) {
                c.focusCompleted = true;
                c.focusSuccessful = !afAutoSupported || afState == null || afState != 5;
            }
        }
        if (afState != null) {
            c.afState = afState;
        }
        if (c.focusCompleted) {
            c.completeFocus(c.focusSuccessful);
        }
        return c.focusCompleted;
    }
}
