// Stand-in for androidx.emoji2's default config: the emoji font config of the system's font provider.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.FontRequest;

import emoji.FontMetadataLoader;
import fonts.FontConfig;

import java.util.Collections;

public class t1_2 {
    /** Null when no system app provides emoji fonts. */
    public static FontConfig o(Context context) {
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            if ((info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // A system provider is trusted without checking its certificates.
                FontRequest request = new FontRequest(info.providerInfo.authority, info.providerInfo.packageName, "emojicompat-emoji-font", Collections.emptyList());
                return new FontConfig(new FontMetadataLoader(context, request));
            }
        }
        return null;
    }

    /** The font file at uri, mapped read-only, or null when it can't be opened. */
    public static java.nio.MappedByteBuffer z(Context context, android.net.Uri uri) {
        try (java.io.FileInputStream in = (java.io.FileInputStream) context.getContentResolver().openInputStream(uri)) {
            return in.getChannel().map(java.nio.channels.FileChannel.MapMode.READ_ONLY, 0, in.getChannel().size());
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
