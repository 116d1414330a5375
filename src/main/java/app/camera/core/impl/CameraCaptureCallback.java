package app.camera.core.impl;

import app.camera.capture.CaptureFailure;

/** Hears how each capture config (by id) ended. */
public interface CameraCaptureCallback {
    void onCaptureFailed(int captureConfigId, CaptureFailure failure);

    void onCaptureCompleted(int captureConfigId, CameraCaptureResult result);
}
