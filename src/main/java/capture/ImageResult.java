package capture;

/**
 * A failed capture.
 */
public class ImageResult extends Exception {
    public ImageResult(String message) {
        super(message);
    }
}
