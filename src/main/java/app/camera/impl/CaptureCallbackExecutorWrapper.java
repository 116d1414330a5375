package app.camera.impl;

import android.hardware.camera2.CameraCaptureSession;

/** A framework capture callback whose calls run on an executor. */
public class CaptureCallbackExecutorWrapper {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackExecutorWrapper(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
