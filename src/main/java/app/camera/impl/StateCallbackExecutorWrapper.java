package app.camera.impl;

import android.hardware.camera2.CameraDevice;

/** A framework device-state callback whose calls run on an executor. */
public class StateCallbackExecutorWrapper {
    public final CameraDevice.StateCallback callback;

    public StateCallbackExecutorWrapper(CameraDevice.StateCallback callback) {
        this.callback = callback;
    }
}
