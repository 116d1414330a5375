/*
 * Waits for the session's capture results by registering a listener on it. The future built
 * through FutureAdapter receives the returned string as its tag. It completes with the matching
 * result.
 */
package app.camera.impl;

import android.hardware.camera2.CaptureResult;

import completer.CallbackCompleter;
import futures.FutureResolver;

/**
 * Completes with the first capture result of the session whose sensor timestamp reaches timestamp.
 */
public class CaptureSessionTask implements FutureResolver {
    final CaptureSession session;
    final long timestamp;

    CaptureSessionTask(CaptureSession session, long timestamp) {
        this.session = session;
        this.timestamp = timestamp;
    }

    @Override
    public Object bindCompleter(CallbackCompleter completer) {
        session.addCaptureResultListener(result -> {
            Long sensorTime = result.get(CaptureResult.SENSOR_TIMESTAMP);
            // Returning false keeps the listener registered. For example, with timestamp 1000 a
            // result at 999 or with no timestamp is skipped, while one at 1000 completes the
            // future and returns true so the listener can be removed.
            if (sensorTime == null || sensorTime < timestamp) {
                return false;
            }
            completer.set(result);
            return true;
        });
        return "waitForSessionTimestamp " + timestamp;
    }
}
