package app.transition;

import android.view.View;

import io.sentry.internal.debugmeta.c_2;

public final class ViewBinder {

    /** Binds the listener to the view (its tag) for the fade-out. */
    public static void bind(View view, c_2 listener) {
        view.setTag(listener);
    }
}
