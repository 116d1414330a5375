package app.camera.impl;

/**
 * Told when the screen-flash UI has been applied.
 */
public interface FlashDoneListener {
}
