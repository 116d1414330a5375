package capture;

/**
 * A captured image that must be closed once it is no longer needed.
 */
public class ImageWrapper {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
