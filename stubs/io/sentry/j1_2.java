// Stand-in for the CameraCaptureSession compat below API 28: its callbacks run on the handler's executor.
package io.sentry;

import android.hardware.camera2.CameraCaptureSession;
import app.camera.compat.HandlerExecutor;

public class j1_2 {
    public final CameraCaptureSession session;
    public final HandlerExecutor executor;

    public j1_2(CameraCaptureSession session, HandlerExecutor executor) {
        this.session = session;
        this.executor = executor;
    }
}
