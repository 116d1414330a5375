/*
 * Bundles an image payload with what is needed to encode or transform it: Exif, format, size, crop
 * rectangle, rotation, the sensor-to-buffer matrix and the capture result. Every field is final
 * and set once in the constructor. data is typed Object, so readers must check whether it holds an
 * ImageProxy or bytes before use.
 */
package app.camera.processing;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;
import app.camera.utils.Exif;

/** An image payload (an ImageProxy or JPEG bytes) with its metadata. */
public class Packet {
    public final Object data;
    public final Exif exif;
    public final int format;
    public final Size size;
    public final Rect cropRect;
    public final int rotationDegrees;
    public final Matrix sensorToBufferTransform;
    public final Object cameraCaptureResult;

    public Packet(Object data, Exif exif, int format, Size size, Rect cropRect, int rotationDegrees,
            Matrix sensorToBufferTransform, Object cameraCaptureResult) {
        this.data = data;
        this.exif = exif;
        this.format = format;
        this.size = size;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBufferTransform = sensorToBufferTransform;
        this.cameraCaptureResult = cameraCaptureResult;
    }
}
