package takepicture;

/**
 * The capture callbacks of one picture request.
 */
public class CaptureCallbackAdapter {
    public final PictureRequest request;

    public CaptureCallbackAdapter(PictureRequest request) {
        this.request = request;
    }
}
