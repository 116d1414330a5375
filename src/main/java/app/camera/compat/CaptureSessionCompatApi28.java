package app.camera.compat;

import android.hardware.camera2.CameraCaptureSession;

/** Compat session for API 28+, where the platform takes executors itself. */
public class CaptureSessionCompatApi28 {
    public final CameraCaptureSession session;

    public CaptureSessionCompatApi28(CameraCaptureSession session, Object implParams) {
        this.session = session;
    }
}
