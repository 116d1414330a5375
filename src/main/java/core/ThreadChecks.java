/*
 * Tests whether the current thread runs the main Looper; checkMainThread throws
 * IllegalStateException when it does not.
 */
package core;

import android.os.Looper;

public final class ThreadChecks {

    public static boolean isMainThread() {
        return Looper.getMainLooper().isCurrentThread();
    }

    public static void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
