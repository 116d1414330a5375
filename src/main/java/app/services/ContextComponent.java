package app.services;

import android.content.Context;

/** The component built from the application context. */
public class ContextComponent {
    public final Context context;

    public ContextComponent(Context context) {
        this.context = context;
    }
}
