/*
 * Holds the screen flash, which takes an expiry time in milliseconds and a done listener.
 */
package app.camera.impl;

public class FlashTask {
    public interface ScreenFlash {
        void apply(long expirationTimeMillis, FlashDoneListener listener);
    }

    public final ScreenFlash screenFlash;

    public FlashTask(ScreenFlash screenFlash) {
        this.screenFlash = screenFlash;
    }
}
