package app.camera.impl;

import android.hardware.camera2.CameraDevice;

/**
 * The camera device's state callback; after a device error it schedules a delayed reopen.
 */
public class DeviceStateCallback extends CameraDevice.StateCallback {
    static final long REOPEN_DELAY_MS = 700;
    public final UseCaseController camera;
    public ScheduledReopen scheduled;

    public DeviceStateCallback(UseCaseController camera) {
        this.camera = camera;
    }

    public void scheduleReopen() {
        camera.state = UseCaseController.REOPENING;
        scheduled = new ScheduledReopen(this);
        camera.handler.postDelayed(new DispatchRunnable2(scheduled, 2), REOPEN_DELAY_MS);
    }

    /** Another client holds the camera, so the reopen must take it over. */
    public boolean shouldForceOpen() {
        return camera.errorCode == ERROR_CAMERA_IN_USE || camera.errorCode == ERROR_MAX_CAMERAS_IN_USE;
    }

    @Override
    public void onOpened(CameraDevice device) {
        camera.device = device;
        camera.errorCode = 0;
        camera.state = UseCaseController.OPENED;
    }

    @Override
    public void onDisconnected(CameraDevice device) {
        device.close();
        camera.device = null;
        scheduleReopen();
    }

    @Override
    public void onError(CameraDevice device, int error) {
        camera.errorCode = error;
        onDisconnected(device);
    }
}
