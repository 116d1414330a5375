package core;

import app.camera.impl.ValueHolder;

/**
 * Holds the camera control; its value is handed out as a success result.
 */
public class ControllerHolder {
    public final ValueHolder cameraControl = new ValueHolder(null);
}
