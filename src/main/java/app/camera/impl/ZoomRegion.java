/*
 * Computes a centred crop rectangle from a zoom ratio and keeps the completer of the latest
 * request. Each new applyZoomRatio fails the previous pending completer with
 * OperationCanceledError, so only the newest request stays open.
 */
package app.camera.impl;

import android.graphics.Rect;

import completer.CallbackCompleter;
import core.OperationCanceledError;

/**
 * Zooms by cropping the sensor's active array around its centre.
 */
public class ZoomRegion {
    public final Rect sensorRect;
    public Rect cropRegion;
    /** Set once the session config carries the crop region. */
    public CallbackCompleter pending;

    public ZoomRegion(Rect sensorRect) {
        this.sensorRect = sensorRect;
        this.cropRegion = sensorRect;
    }

    public Rect getCropRegion() {
        return cropRegion;
    }

    public void applyZoomRatio(float ratio, CallbackCompleter completer) {
        // Example: a 4000x3000 sensor at ratio 2 gives 2000x1500 around centre (2000,1500), so the
        // crop is (1000,750,3000,2250).
        int w = (int) (sensorRect.width() / ratio);
        int h = (int) (sensorRect.height() / ratio);
        int left = sensorRect.centerX() - w / 2;
        int top = sensorRect.centerY() - h / 2;
        cropRegion = new Rect(left, top, left + w, top + h);
        if (pending != null) {
            pending.setException(new OperationCanceledError("There is a new zoomRatio being set"));
        }
        pending = completer;
    }
}
