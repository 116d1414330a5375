/*
 * Starts in two steps: startInitialization stores the context, then finishInitializationAsync
 * posts its callback to the handler.
 */
package app.loading;

import android.content.Context;
import android.os.Handler;

public class AppLoader {
    public Context context;

    public void startInitialization(Context context) {
        this.context = context;
    }

    /** Posts the callback to the handler once initialization is done. */
    public void finishInitializationAsync(Context context, Handler handler, Runnable callback) {
        // Calling the second step first throws; the context passed to it is not used for this
        // check.
        if (this.context == null) {
            throw new IllegalStateException("startInitialization must be called first");
        }
        handler.post(callback);
    }
}
