/*
 * Groups a zoom's control, its crop-region logic and its ratio holder with whether the camera is
 * active and the latest snapshot, which updateState replaces outright.
 */
package app.camera.impl;

import zoom.ZoomSnapshot;

public class ZoomController {
    public final Camera2Control control;
    public final ZoomRegion zoomImpl;
    public final ZoomStateHolder zoomState = new ZoomStateHolder();
    public boolean cameraActive;
    public ZoomSnapshot state;

    public ZoomController(Camera2Control control, ZoomRegion zoomImpl) {
        this.control = control;
        this.zoomImpl = zoomImpl;
    }

    public void updateState(ZoomSnapshot snapshot) {
        state = snapshot;
    }
}
