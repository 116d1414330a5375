/*
 * Supplies one Android Context, fixed at construction, to whatever asks for it.
 */
package app.inject;

import android.content.Context;

public class ContextModule {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }
}
