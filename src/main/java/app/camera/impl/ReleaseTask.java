package app.camera.impl;

/**
 * Runs (DispatchRunnable2 kind 17) once the camera was released by another client.
 */
public class ReleaseTask {
    public final UseCaseController camera;

    public ReleaseTask(UseCaseController camera) {
        this.camera = camera;
    }
}
