/*
 * Writes each reported event as a text file under the app's files directory, with one subdirectory
 * per session id.
 */
package reports;

import android.content.Context;
import android.util.Log;

import metadata.EventMetadata;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class SessionCoordinator {
    public final File sessionsDir;

    public SessionCoordinator(Context context) {
        sessionsDir = new File(context.getFilesDir(), "crash-sessions");
    }

    /** Writes the event to a file of its own in the session's directory. */
    public void persistEvent(Throwable event, Thread thread, String eventType, EventMetadata metadata, boolean fatal) {
        File dir = new File(sessionsDir, metadata.sessionId);
        dir.mkdirs();
        // The nanoTime suffix keeps two events of the same type in the same second from sharing a
        // file name.
        File file = new File(dir, eventType + "_" + metadata.timestampSeconds + "_" + System.nanoTime());
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            out.println("type=" + eventType + " fatal=" + fatal + " thread=" + thread.getName());
            out.println("keys=" + metadata.customKeys);
            // The stack trace goes through the same writer, so it lands in the file after the
            // header lines, in UTF-8.
            event.printStackTrace(out);
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + metadata.sessionId, e);
        }
    }
}
