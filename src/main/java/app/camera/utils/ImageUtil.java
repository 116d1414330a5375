/*
 * Encodes a YUV_420_888 ImageProxy to JPEG. toNv21 repacks the three planes into one NV21 array,
 * reading each sample through its plane's row and pixel strides. YuvImage compresses the crop
 * rectangle. A fixed Exif segment carrying only the orientation is then spliced in after the first
 * two bytes.
 */
package app.camera.utils;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.ExifInterface;
import app.camera.codec.CodecFailedException;
import app.camera.core.ImageProxy;
import app.plugin.PluginHandler;
import java.io.ByteArrayOutputStream;

public final class ImageUtil {
    /** Encodes a YUV_420_888 image to JPEG within cropRect, its rotation kept as the Exif orientation. */
    public static byte[] yuvImageToJpegByteArray(ImageProxy image, Rect cropRect, int jpegQuality,
            int rotationDegrees) throws CodecFailedException {
        YuvImage yuv = new YuvImage(toNv21(image), ImageFormat.NV21, image.getWidth(), image.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // compressToJpeg reports failure by returning false, which becomes a CodecFailedException.
        if (!yuv.compressToJpeg(cropRect, jpegQuality, out)) {
            throw new CodecFailedException("YuvImage failed to encode jpeg.");
        }
        byte[] jpeg = out.toByteArray();
        // Only 90, 180 and 270 map to a rotation; any other value, e.g. -90 or 360, is written as
        // normal orientation.
        byte orientation = (byte) (rotationDegrees == 90 ? ExifInterface.ORIENTATION_ROTATE_90
                : rotationDegrees == 180 ? ExifInterface.ORIENTATION_ROTATE_180
                : rotationDegrees == 270 ? ExifInterface.ORIENTATION_ROTATE_270 : ExifInterface.ORIENTATION_NORMAL);
        // APP1 segment: "Exif", a big-endian TIFF header and one IFD holding the Orientation tag.
        byte[] app1 = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
            0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, orientation, 0, 0, 0, 0, 0, 0};
        // Inserted right after the start-of-image marker.
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        result.write(jpeg, 0, 2);
        result.write(app1, 0, app1.length);
        // The output is the encoded JPEG plus app1.length bytes.
        result.write(jpeg, 2, jpeg.length - 2);
        return result.toByteArray();
    }

    private static byte[] toNv21(ImageProxy image) {
        int width = image.getWidth();
        int height = image.getHeight();
        PluginHandler[] planes = image.getPlanes();
        // Full-resolution luma plus quarter-size V and U, e.g. 640x480 gives 307200 + 153600 =
        // 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        int pos = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21[pos++] = at(planes[0], row, col);
            }
        }
        // NV21 interleaves V before U.
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                nv21[pos++] = at(planes[2], row, col);
                nv21[pos++] = at(planes[1], row, col);
            }
        }
        return nv21;
    }

    private static byte at(PluginHandler plane, int row, int col) {
        // Absolute get leaves the buffer position unchanged; e.g. row 1, col 3 with rowStride 640
        // and pixelStride 2 reads index 646.
        return plane.getBuffer().get(row * plane.getRowStride() + col * plane.getPixelStride());
    }
}
