/*
 * Wraps the platform ExifInterface, reading Exif from the stream at construction and passing on
 * its IOException.
 */
package app.exif;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {
    public final android.media.ExifInterface exif;

    public ExifInterface(InputStream inputStream) throws IOException {
        exif = new android.media.ExifInterface(inputStream);
    }
}
