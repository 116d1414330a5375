package app.camera.impl;

import android.os.SystemClock;
import completer.CallbackCompleter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CaptureSession {
    public final Object lock = new Object();
    /** Lifecycle code that SessionStates names: 5 CLOSED (awaiting release), 7 RELEASED. */
    public int state;
    public final Opener sessionOpener = new Opener();
    public CallbackCompleter releaseCompleter;
    public final List<CaptureRequest> pendingRequests = new ArrayList<>();
    public final List<CaptureRequest> issuedRequests = new ArrayList<>();
    public final HashSet<CaptureResultListener> resultListeners = new HashSet<>();
    /** Set by the ExposureControl that drives this session. */
    public ExposureState exposureState;

    /** Queues the request; the queue is issued later, all at once. */
    public void submitRequest(CaptureRequest request) {
        synchronized (lock) {
            pendingRequests.add(request);
        }
    }

    /** Stand-in for the camera device: keeps the requests that are issued. */
    public void issueRequests(List<CaptureRequest> requests) {
        issuedRequests.addAll(requests);
    }

    /** Now on the capture timebase that results' sensor timestamps use. */
    public long currentTimestamp() {
        return SystemClock.elapsedRealtimeNanos();
    }

    public void addCaptureResultListener(CaptureResultListener listener) {
        synchronized (lock) {
            resultListeners.add(listener);
        }
    }

    /** Queues a request built from the current session config. */
    public void updateSessionConfig() {
        CaptureRequest request = new CaptureRequest();
        if (exposureState != null) {
            synchronized (exposureState.lock) {
                request.exposureCompensationIndex = exposureState.exposureCompensationIndex;
            }
        }
        submitRequest(request);
    }

    public void finishClose() {
        finishClose(sessionOpener);
    }

    /** Stops the opener, moves to released and completes the release. */
    public void finishClose(Opener opener) {
        opener.stop();
        state = 7;
        if (releaseCompleter != null) {
            releaseCompleter.set(null);
        }
    }

    public static class Opener {
        public boolean stopped;

        /** Stand-in for the device's opener: marks it stopped. */
        public void stop() {
            stopped = true;
        }
    }
}
