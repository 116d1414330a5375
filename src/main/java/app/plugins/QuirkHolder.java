package app.plugins;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import app.camera.quirk.Quirks;

public class QuirkHolder {
    /** The device's IncorrectJpegMetadataQuirk, or null when it is not affected. */
    public final Object quirk;

    public QuirkHolder(Quirks quirks) {
        quirk = quirks.get(IncorrectJpegMetadataQuirk.class);
    }
}
