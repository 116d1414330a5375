/*
 * Holds the Context that a font load uses, and nothing else.
 */
package emoji;

import android.content.Context;

public class FontLoader {
    public final Context context;

    public FontLoader(Context context) {
        this.context = context;
    }
}
