/*
 * Four channels, verbose, notice, warning and error, each writing its lines to logcat under the
 * Measurement tag and keeping them in memory.
 */
package app.measurement;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticLog {
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel notice = new Channel(Log.INFO);
    public final Channel warning = new Channel(Log.WARN);
    public final Channel error = new Channel(Log.ERROR);

    /** One level: writes each line to logcat and keeps it in lines. */
    public static final class Channel {
        public final int priority;
        public final List<String> lines = new ArrayList<>();

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            write(message);
        }

        /**
         * Example: logArg(42, "count") writes "count: 42"; logArgs puts ", " between its two args.
         */
        public void logArg(Object arg, String message) {
            write(message + ": " + arg);
        }

        public void logArgs(Object arg1, Object arg2, String message) {
            write(message + ": " + arg1 + ", " + arg2);
        }

        /**
         * Synchronized on the channel, so concurrent loggers append to lines one at a time, in the
         * same order they reach logcat.
         */
        private synchronized void write(String line) {
            lines.add(line);
            Log.println(priority, "Measurement", line);
        }
    }
}
