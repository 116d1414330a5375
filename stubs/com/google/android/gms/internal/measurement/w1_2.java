// Stand-in for androidx.emoji2's metadata loader callback: told the loaded metadata or the failure.
package com.google.android.gms.internal.measurement;

public abstract class w1_2 {
    public abstract void n(Throwable t);

    /** Told the loaded metadata; a callback that needs it overrides this. */
    public void o(emojimeta.EmojiMetadataRepo repo) {
    }
}
