/*
 * Holds one final Surface; release() releases that Surface and nothing more.
 */
package surfaces;

import android.view.Surface;

public class OutputHandle {
    public final Surface surface;

    public OutputHandle(Surface surface) {
        this.surface = surface;
    }

    public void release() {
        surface.release();
    }
}
