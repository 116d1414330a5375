// Stand-in for awesome_notifications: its logger, writing to logcat.
package me.carda.awesome_notifications.core.logs;

import android.util.Log;

public class Logger {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
