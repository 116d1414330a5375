/*
 * Asks the system font provider for the fonts of one FontRequest and returns the first match as a
 * FontInfo. It throws when the provider reports a non-OK status or returns no fonts. The callback
 * it reports to is state shared across threads and guarded by lock. cleanUp clears that callback,
 * so any later report has nowhere to go.
 */
package emojifont;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

import com.google.android.gms.internal.measurement.w1_2;

import support.FontInfo;

/**
 * Loads the emoji font from a font provider and reports the metadata to loaderCallback.
 */
public class FontRequestLoader {
    /**
     * Guards loaderCallback, so cleanUp and the thread reading the callback see a consistent
     * value.
     */
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public w1_2 loaderCallback;
    public final io.sentry.hints.i_2 typefaceHelper = new io.sentry.hints.i_2() { };

    public FontRequestLoader(Context context, FontRequest request, w1_2 loaderCallback) {
        this.context = context;
        this.request = request;
        this.loaderCallback = loaderCallback;
    }

    public FontInfo fetchFonts() throws Exception {
        // Passing null as the cancellation signal means this fetch can't be cancelled once
        // started.
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        // Only the first font is used; its URI and result code are copied into a FontInfo.
        return new FontInfo(fonts[0].getUri(), fonts[0].getResultCode());
    }

    /** Drops the callback once the load reported; a late result then goes nowhere. */
    public void cleanUp() {
        synchronized (lock) {
            loaderCallback = null;
        }
    }
}
