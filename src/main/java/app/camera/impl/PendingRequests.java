package app.camera.impl;

import java.util.HashSet;

/**
 * The listeners waiting for capture results, such as a session's resultListeners.
 */
public class PendingRequests {
    public final HashSet<CaptureResultListener> listeners;

    public PendingRequests(HashSet<CaptureResultListener> listeners) {
        this.listeners = listeners;
    }
}
