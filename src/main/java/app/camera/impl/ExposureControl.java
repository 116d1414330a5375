/*
 * Tracks the exposure-compensation request that is in flight, meaning its completer and its result
 * listener. The constructor links the session to the exposure state so that the session copies the
 * current index into each request it builds. cancelRunningRequest clears both parts, so calling it
 * again does nothing.
 */
package app.camera.impl;

import app.camera.core.OperationCanceledException;
import completer.CallbackCompleter;

public class ExposureControl {
    public boolean isActive;
    public final Object exposureState;
    public final Object captureSession;
    /** The completer and result listener of the request in flight. */
    public CallbackCompleter runningCompleter;
    public CaptureResultListener runningCaptureResultListener;

    public ExposureControl(ExposureState exposureState, CaptureSession captureSession) {
        this.exposureState = exposureState;
        this.captureSession = captureSession;
        captureSession.exposureState = exposureState;
    }

    /** Fails the running request's completer and unregisters its listener. */
    public void cancelRunningRequest() {
        if (runningCompleter != null) {
            // The waiting caller sees a cancellation rather than a result that never arrives.
            runningCompleter.setException(new OperationCanceledException("Cancelled by another setExposureCompensationIndex()"));
            runningCompleter = null;
        }
        if (runningCaptureResultListener != null) {
            CaptureSession session = (CaptureSession) captureSession;
            // This uses the same lock that addCaptureResultListener holds, so removal cannot race
            // with registration.
            synchronized (session.lock) {
                session.resultListeners.remove(runningCaptureResultListener);
            }
            runningCaptureResultListener = null;
        }
    }
}
