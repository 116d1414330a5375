/*
 * Opens one camera device through CameraManager and tracks its lifecycle in the int state. A
 * static set shared by every controller acts as the open slot. tryOpenCamera parks this camera in
 * PENDING_OPEN while another controller is in the set. Otherwise tryForceOpenCamera adds it, sets
 * OPENING and passes stateCallback and handler to openCamera. finishClose drops the device and
 * leaves the set.
 */
package app.camera.impl;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One camera: opens its device through CameraManager and tracks its state (see StateUtil).
 */
public class UseCaseController {
    static final int INITIALIZED = 0, OPENING = 1, OPENED = 2, CLOSING = 3, PENDING_AVAILABLE = 4,
            RELEASING = 5, REOPENING = 6, RELEASED = 8, PENDING_OPEN = 9;
    private static final String[] ERRORS = {"ERROR_NONE", "ERROR_CAMERA_IN_USE", "ERROR_MAX_CAMERAS_IN_USE",
            "ERROR_CAMERA_DISABLED", "ERROR_CAMERA_DEVICE", "ERROR_CAMERA_SERVICE"};
    /** Cameras holding the one open slot; tryOpenCamera waits while another holds it. */
    static final Set<UseCaseController> openCameras = new HashSet<>();

    final CameraManager manager;
    final String cameraId;
    final Handler handler;
    public int state;
    public int errorCode;
    public boolean configAndCloseRunning;
    public boolean configAndCloseRequested;
    public CameraDevice device;
    public CaptureSession session;
    public UseCaseHandle pendingUseCase;
    public final Map<Object, Object> pendingReleases = new HashMap<>();
    public final UseCaseAttachState attachState = new UseCaseAttachState();
    public final DeviceStateCallback stateCallback = new DeviceStateCallback(this);

    public UseCaseController(CameraManager manager, String cameraId, Handler handler) {
        this.manager = manager;
        this.cameraId = cameraId;
        this.handler = handler;
    }

    public static String errorToString(int errorCode) {
        // Maps an error code to its name by index, e.g. 3 gives ERROR_CAMERA_DISABLED; negative
        // codes, or 6 and above, give UNKNOWN ERROR.
        return errorCode >= 0 && errorCode < ERRORS.length ? ERRORS[errorCode] : "UNKNOWN ERROR";
    }

    public static String idOf(UseCaseHandle handle) {
        return handle.getClass().getName() + handle.hashCode();
    }

    public void debugLog(String message, Throwable t) {
        Log.d("Camera", "{Camera@" + cameraId + "} " + message, t);
    }

    public void update() {
        if (session != null) {
            session.updateSessionConfig();
        }
    }

    public void tryOpenCamera(boolean fromScheduledReopen) {
        // An empty set, or one already holding this controller, lets the open go ahead; otherwise
        // the open waits in PENDING_OPEN.
        if (!openCameras.isEmpty() && !openCameras.contains(this)) {
            debugLog("No cameras available. Waiting for available camera before opening camera.", null);
            state = PENDING_OPEN;
            return;
        }
        tryForceOpenCamera(fromScheduledReopen);
    }

    public void tryForceOpenCamera(boolean fromScheduledReopen) {
        // Marks the callback's scheduled task cancelled before opening directly.
        if (stateCallback.scheduled != null) {
            stateCallback.scheduled.cancelled = true;
        }
        // Joins the set before openCamera, so other controllers wait while this one is opening.
        openCameras.add(this);
        state = OPENING;
        try {
            manager.openCamera(cameraId, stateCallback, handler);
        } catch (CameraAccessException e) {
            debugLog("Unable to open camera due to " + e.getMessage(), e);
            // A failed open leaves the set so other cameras can proceed, and parks this one in
            // PENDING_AVAILABLE.
            openCameras.remove(this);
            state = PENDING_AVAILABLE;
        }
    }

    public void retryOpen() {
        tryOpenCamera(false);
    }

    public void finishClose() {
        device = null;
        openCameras.remove(this);
        // A close during RELEASING ends in RELEASED; a close from any other state returns to
        // INITIALIZED, ready to be opened again.
        state = state == RELEASING ? RELEASED : INITIALIZED;
    }
}
