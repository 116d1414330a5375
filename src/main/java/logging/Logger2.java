/*
 * Static wrappers over android.util.Log, plus a check that throws on a false condition.
 */
package logging;

import android.util.Log;

public final class Logger2 {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public static void warnWithException(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    /**
     * Despite its plain name, this logs at error level.
     */
    public static void log(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Throws IllegalStateException with the message when expression is false; true passes without
     * effect.
     */
    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
