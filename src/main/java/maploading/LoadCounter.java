/*
 * Holds a count of loads still pending and the listener for when all have loaded.
 */
package maploading;

public class LoadCounter {
    public int pendingCount;
    public final Listener listener;

    public LoadCounter(int pendingCount, Listener listener) {
        this.pendingCount = pendingCount;
        this.listener = listener;
    }

    public interface Listener {
        void onAllLoaded();
    }
}
