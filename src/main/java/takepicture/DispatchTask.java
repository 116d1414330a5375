package takepicture;

import android.graphics.Bitmap;

import capture.ImageWrapper;

/**
 * Hands a captured image (kind 0) or a postview bitmap (kind 1) to the dispatcher's callback.
 */
public final class DispatchTask implements Runnable {
    public final CaptureDispatcher dispatcher;
    public final Object value;
    public final int kind;

    public DispatchTask(CaptureDispatcher dispatcher, Object value, int kind) {
        this.dispatcher = dispatcher;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                dispatcher.imageCallback.onCaptureSuccess((ImageWrapper) value);
                break;
            case 1:
                // A picture saved to a file has no postview receiver.
                if (dispatcher.imageCallback != null) {
                    dispatcher.imageCallback.onPostviewBitmapAvailable((Bitmap) value);
                }
                break;
        }
    }
}
