/*
 * Holds captured images in arrival order, plus one pending image, one pending task and a lock
 * object.
 */
package imaging;

import capture.ImageWrapper;

import java.util.ArrayList;
import java.util.List;

public class ImageQueue {
    public final Object lock = new Object();
    public Runnable pendingTask;
    public ImageWrapper pendingImage;
    public final List<ImageWrapper> queue = new ArrayList<>();

    public void enqueue(ImageWrapper image) {
        queue.add(image);
    }
}
