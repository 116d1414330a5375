package app.camera.impl;

/**
 * A delayed reopen of the camera; run by DispatchRunnable2 kind 2 unless cancelled.
 */
public class ScheduledReopen {
    public final DeviceStateCallback reopener;
    public boolean cancelled;

    public ScheduledReopen(DeviceStateCallback reopener) {
        this.reopener = reopener;
    }
}
