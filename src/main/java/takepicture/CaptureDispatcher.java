package takepicture;

import android.graphics.Bitmap;

import capture.ImageWrapper;
import output.SaveCallbacks;

import java.util.concurrent.Executor;

/**
 * A picture request's callbacks and the executor they run on. callbacks is null for an
 * in-memory capture, which goes to imageCallback.
 */
public class CaptureDispatcher {
    public interface ImageCallback {
        void onCaptureSuccess(ImageWrapper image);

        void onPostviewBitmapAvailable(Bitmap bitmap);
    }

    public final Executor executor;
    public SaveCallbacks callbacks;
    public ImageCallback imageCallback;

    public CaptureDispatcher(Executor executor) {
        this.executor = executor;
    }
}
