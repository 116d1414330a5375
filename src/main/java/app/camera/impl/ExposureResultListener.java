/*
 * A capture-result listener for a single exposure index. It waits until the applied compensation
 * matches that index.
 */
package app.camera.impl;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import completer.CallbackCompleter;

/** Completes the completer with the index once a result shows it applied. */
public class ExposureResultListener implements CaptureResultListener {
    public final int exposureIndex;
    public final CallbackCompleter completer;

    public ExposureResultListener(int exposureIndex, CallbackCompleter completer) {
        this.exposureIndex = exposureIndex;
        this.completer = completer;
    }

    @Override
    public boolean onCaptureResult(TotalCaptureResult result) {
        Integer applied = result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        // For example, when waiting for index 2, a result that reports 1, or that lacks the key,
        // returns false and the listener stays registered.
        if (applied == null || applied != exposureIndex) {
            return false;
        }
        completer.set(exposureIndex);
        return true;
    }
}
