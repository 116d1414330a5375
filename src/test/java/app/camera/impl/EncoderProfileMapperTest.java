/*
 * Tests EncoderProfileMapper in three ways: it copies platform EncoderProfiles into its own info
 * object, it checks the arguments of getCamcorderProfiles, and it gives an application context to
 * an AudioRecord.Builder. The platform profile classes have no public constructors, so make builds
 * them reflectively from argument lists.
 */
package app.camera.impl;

import static org.junit.Assert.*;

import android.media.AudioRecord;
import android.media.EncoderProfiles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncoderProfileMapperTest {
    /**
     * Picks the first declared constructor with the same number of parameters, whatever their
     * types, and returns null when none matches; the caller's arguments must suit whichever
     * constructor comes first.
     */
    private static Object make(Class<?> type, Object... args) throws Exception {
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (c.getParameterCount() == args.length) {
                c.setAccessible(true);
                return c.newInstance(args);
            }
        }
        return null;
    }

    @Test
    public void copiesProfiles() throws Exception {
        // The expected text below shows how these arguments map: audio codec 3, channels 2, sample
        // rate 48000, bitrate 128000, profile 1; video codec 2, 1920 by 1080, 30 frames per
        // second, bitrate 8000000, profile 1.
        var audio = (EncoderProfiles.AudioProfile) make(EncoderProfiles.AudioProfile.class, 3, 2, 48000, 128000, 1);
        var video = (EncoderProfiles.VideoProfile) make(EncoderProfiles.VideoProfile.class, 2, 1920, 1080, 30, 8000000, 1);
        var info = EncoderProfileMapper.fromEncoderProfiles((EncoderProfiles) make(EncoderProfiles.class, 30, 2,
                new EncoderProfiles.VideoProfile[] {video}, new EncoderProfiles.AudioProfile[] {audio}));
        var a = info.audioProfiles.get(0);
        var v = info.videoProfiles.get(0);
        // Joining all fields into one string checks them in one assertion; the mime types come
        // from the codec numbers, and a video profile built without bit depth, chroma subsampling
        // or HDR format reports 8, 0 and 0.
        assertEquals("30 2 3 128000 48000 2 1 audio/mp4a-latm 2 video/avc 8000000 30 1920 1080 1 8 0 0",
                info.defaultDurationSeconds + " " + info.recommendedFileFormat + " " + a.codec + " " + a.bitrate
                + " " + a.sampleRate + " " + a.channels + " " + a.profile + " " + a.mediaType + " " + v.codec
                + " " + v.mediaType + " " + v.bitrate + " " + v.frameRate + " " + v.width + " " + v.height
                + " " + v.profile + " " + v.bitDepth + " " + v.chromaSubsampling + " " + v.hdrFormat);
    }

    @Test
    public void camcorderProfilesTakeQualityFirst() {
        // Quality 1 with camera id "back" yields null, while quality 500 with camera id "0" is
        // rejected with IllegalArgumentException.
        assertNull(EncoderProfileMapper.getCamcorderProfiles(1, "back"));
        assertThrows(IllegalArgumentException.class, () -> EncoderProfileMapper.getCamcorderProfiles(500, "0"));
    }

    @Test
    public void givesBuilderTheContext() throws Exception {
        var builder = new AudioRecord.Builder();
        EncoderProfileMapper.applyContext(builder, RuntimeEnvironment.getApplication());
        // AudioRecord.Builder exposes no getter for its context, so the private field is read
        // directly.
        Field field = AudioRecord.Builder.class.getDeclaredField("mContext");
        field.setAccessible(true);
        assertSame(RuntimeEnvironment.getApplication(), field.get(builder));
    }
}
