/*
 * Holds the current zoom ratio, starting at 1.0; setZoomRatio replaces it unchecked.
 */
package app.camera.impl;

public class ZoomStateHolder {
    public float zoomRatio = 1.0f;

    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }
}
