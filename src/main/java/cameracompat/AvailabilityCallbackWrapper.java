/*
 * Wraps one CameraManager.AvailabilityCallback so it can be held and passed on as a single object.
 */
package cameracompat;

import android.hardware.camera2.CameraManager;

public class AvailabilityCallbackWrapper {
    public final CameraManager.AvailabilityCallback callback;

    public AvailabilityCallbackWrapper(CameraManager.AvailabilityCallback callback) {
        this.callback = callback;
    }
}
