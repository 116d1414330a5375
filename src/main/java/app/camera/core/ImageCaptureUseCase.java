package app.camera.core;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.IntConsumer;

public class ImageCaptureUseCase {
    /** The flash mode held for an in-flight capture, or null. */
    public final AtomicReference<Integer> lockedFlashMode = new AtomicReference<>();
    private final int flashMode;
    /** The camera control that takes the flash mode. */
    public final IntConsumer cameraControl;

    public ImageCaptureUseCase(int flashMode, IntConsumer cameraControl) {
        this.flashMode = flashMode;
        this.cameraControl = cameraControl;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void applyFlashMode() {
        cameraControl.accept(getFlashMode());
    }
}
