package session;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Hands a session's state changes on to the callback it wraps.
 */
public class SessionStateCallback {
    public final CameraCaptureSession.StateCallback wrapped;

    public SessionStateCallback(CameraCaptureSession.StateCallback wrapped) {
        this.wrapped = wrapped;
    }
}
