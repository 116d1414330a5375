/*
 * Single-method callback that is given each new int value.
 */
package app.camera.capture;

public interface ValueCallback {
    void onValueChanged(int value);
}
