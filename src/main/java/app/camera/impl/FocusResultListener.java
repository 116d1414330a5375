/*
 * Waits for the result that ends a triggered focus scan. When AF auto is unsupported or a result
 * has no AF state, the first such result completes the focus successfully. Otherwise it needs the
 * previously recorded state to be ACTIVE_SCAN and the new one to be locked, and it succeeds unless
 * that lock is NOT_FOCUSED_LOCKED.
 */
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
        // Results from earlier session updates are skipped. A tag that is not a Long is not
        // filtered.
        if (tag instanceof Long && (Long) tag < sessionUpdateId) {
            return false;
        }
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        if (controller.afTriggered) {
            // Only a lock, focused or not, after an active scan counts.
            if (!afAutoSupported || afState == null || controller.afState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN
                    && (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
                controller.focusCompleted = true;
                controller.focusSuccessful = !afAutoSupported || afState == null || afState != CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
            }
        }
        if (afState != null) {
            controller.afState = afState;
        }
        // focusCompleted stays true after completion, and completeFocus copes with a completer
        // that is already null.
        if (controller.focusCompleted) {
            controller.completeFocus(controller.focusSuccessful);
        }
        // Returning true lets the caller drop this listener once the focus has ended.
        return controller.focusCompleted;
    }
}
