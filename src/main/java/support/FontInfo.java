package support;

import android.net.Uri;

/**
 * A fetched font: its file and the provider's result code (0 OK).
 */
public class FontInfo {
    public final Uri uri;
    public final int resultCode;

    public FontInfo(Uri uri, int resultCode) {
        this.uri = uri;
        this.resultCode = resultCode;
    }
}
