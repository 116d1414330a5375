/*
 * Tracks the requested, locked and applied flash modes.
 */
package imaging;

public class ImageCaptureControl {
    public static final int FLASH_MODE_UNKNOWN = -1;
    public int flashMode;
    public int lockedFlashMode = FLASH_MODE_UNKNOWN;
    /** The flash mode the camera last got. */
    public int appliedFlashMode;

    public void unlockFlashMode() {
        int locked = lockedFlashMode;
        lockedFlashMode = FLASH_MODE_UNKNOWN;
        // Only a real lock that differs from flashMode reapplies it. For example, locked 1 with
        // flashMode 2 sets appliedFlashMode to 2.
        if (locked != FLASH_MODE_UNKNOWN && locked != flashMode) {
            appliedFlashMode = flashMode;
        }
    }
}
