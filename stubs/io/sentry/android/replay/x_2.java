// Stand-in for Sentry Android's session replay: the screenshot recorder's state for one frame.
package io.sentry.android.replay;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import io.sentry.SentryOptions;

import java.util.concurrent.atomic.AtomicBoolean;

public class x_2 {
    /** The handler the copy listener runs on. */
    public static class HandlerHolder {
        public final Handler a = new Handler(Looper.getMainLooper());
    }

    public final SentryOptions D;
    public final HandlerHolder E = new HandlerHolder();
    public final Bitmap K;
    /** A frame is wanted; cleared when one is requested. */
    public final AtomicBoolean N = new AtomicBoolean(true);
    /** The last frame was captured. */
    public final AtomicBoolean P = new AtomicBoolean();

    public x_2(SentryOptions options, Bitmap bitmap) {
        this.D = options;
        this.K = bitmap;
    }
}
