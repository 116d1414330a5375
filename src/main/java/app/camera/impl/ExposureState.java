/*
 * Exposure compensation index, guarded by lock; CaptureSession reads it under that lock.
 */
package app.camera.impl;

public class ExposureState {
    public final Object lock = new Object();
    public int exposureCompensationIndex;
}
