package app.camera.core.impl;

/** The result of one completed capture. */
public interface CameraCaptureResult {
}
