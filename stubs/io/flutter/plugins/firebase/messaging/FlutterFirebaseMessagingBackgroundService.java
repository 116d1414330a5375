// Stand-in for firebase_messaging's background service: hands messages to the background isolate.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class FlutterFirebaseMessagingBackgroundService {
    /** The background isolate's stand-in: it handles queued messages on the main thread. */
    public static class BackgroundExecutor {
        public final List<Intent> handled = new CopyOnWriteArrayList<>();

        /** Queues the message; the latch, if any, is counted down once it is handled. */
        public void K(Intent intent, CountDownLatch latch) {
            new Handler(Looper.getMainLooper()).post(() -> {
                handled.add(intent);
                if (latch != null) {
                    latch.countDown();
                }
            });
        }
    }

    public static final BackgroundExecutor K = new BackgroundExecutor();
}
