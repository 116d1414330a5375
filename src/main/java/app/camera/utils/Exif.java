/*
 * Wraps an app.exif.ExifInterface, holding it in a final field.
 */
package app.camera.utils;

import app.exif.ExifInterface;

public class Exif {
    public final ExifInterface exifInterface;

    public Exif(ExifInterface exifInterface) {
        this.exifInterface = exifInterface;
    }
}
