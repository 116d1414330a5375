package takepicture;

import android.graphics.Bitmap;

import capture.ImageWrapper;
import output.SaveCallbacks;

import java.util.concurrent.Executor;

/**
 * A picture request's callbacks and their executor; an in-memory capture uses imageCallback.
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
