package app.camera.impl;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultListener {
    /**
     * Sees one capture result; true when the listener is done and may be removed.
     */
    boolean onCaptureResult(TotalCaptureResult result);
}
