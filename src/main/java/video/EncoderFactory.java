/*
 * Creates an encoder for the format's MIME type and configures it to encode, with no surface and
 * no crypto.
 */
package video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;

public class EncoderFactory {

    public MediaCodec createEncoder(VideoSettings settings) throws IOException {
        MediaCodec codec = MediaCodec.createEncoderByType(settings.format.getString(MediaFormat.KEY_MIME));
        codec.configure(settings.format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }
}
