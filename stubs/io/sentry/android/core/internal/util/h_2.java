// Stand-in for Sentry Android: the PixelCopy listener that finishes a replay frame.
package io.sentry.android.core.internal.util;

import android.view.PixelCopy;
import android.view.View;

import io.sentry.SentryLevel;
import io.sentry.android.replay.x_2;

public final class h_2 implements PixelCopy.OnPixelCopyFinishedListener {
    public final x_2 owner;
    public final int tag;

    public h_2(x_2 owner, int tag, View view) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        switch (tag) {
            case 1:
                // The frame is ready only when the copy succeeded.
                if (copyResult != PixelCopy.SUCCESS) {
                    owner.D.getLogger().log(SentryLevel.INFO, "Failed to capture replay recording: %d", copyResult);
                }
                owner.P.set(copyResult == PixelCopy.SUCCESS);
                return;
        }
    }
}
