/*
 * Runs the given callback on the calling thread whenever notifyAllBound is called.
 */
package listviews;

public class ItemViewBinder {
    public final Runnable onAllBound;

    public ItemViewBinder(Runnable onAllBound) {
        this.onAllBound = onAllBound;
    }

    public void notifyAllBound() {
        onAllBound.run();
    }
}
