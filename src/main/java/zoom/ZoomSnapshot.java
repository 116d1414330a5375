/*
 * Immutable zoom ratio; of() copies a holder's current ratio, unaffected by later changes.
 */
package zoom;

import app.camera.impl.ZoomStateHolder;

public class ZoomSnapshot {
    public final float zoomRatio;

    public ZoomSnapshot(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public static ZoomSnapshot of(ZoomStateHolder state) {
        return new ZoomSnapshot(state.zoomRatio);
    }
}
