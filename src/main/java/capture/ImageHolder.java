package capture;

/**
 * Holds an image until it is closed.
 */
public class ImageHolder {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
