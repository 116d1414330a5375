/*
 * Provides a static method that does no work when it is called.
 */
package app.camera.impl;

public abstract class CameraUtils {

    public static void doNothing() {
    }
}
