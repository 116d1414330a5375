/*
 * Wraps the MediaFormat that EncoderFactory reads for type and configuration.
 */
package video;

import android.media.MediaFormat;

public class VideoSettings {
    public final MediaFormat format;

    public VideoSettings(MediaFormat format) {
        this.format = format;
    }
}
