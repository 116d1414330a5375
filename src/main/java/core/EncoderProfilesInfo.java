/*
 * Fixed snapshot of encoder profiles: default duration, recommended file format, and lists of
 * audio and video profiles. Instances are built only through create, which wraps both lists as
 * unmodifiable views.
 */
package core;

import java.util.Collections;
import java.util.List;

/**
 * A fixed copy of a platform EncoderProfiles.
 */
public class EncoderProfilesInfo {
    public final int defaultDurationSeconds;
    public final int recommendedFileFormat;
    public final List<AudioProfileInfo> audioProfiles;
    public final List<VideoProfileInfo> videoProfiles;

    /**
     * Private, so every instance gets its lists through create.
     */
    private EncoderProfilesInfo(int defaultDurationSeconds, int recommendedFileFormat,
            List<AudioProfileInfo> audioProfiles, List<VideoProfileInfo> videoProfiles) {
        this.defaultDurationSeconds = defaultDurationSeconds;
        this.recommendedFileFormat = recommendedFileFormat;
        this.audioProfiles = audioProfiles;
        this.videoProfiles = videoProfiles;
    }

    public static EncoderProfilesInfo create(int defaultDurationSeconds, int recommendedFileFormat,
            List<AudioProfileInfo> audioProfiles, List<VideoProfileInfo> videoProfiles) {
        // unmodifiableList gives read-only views: the fields can't change the lists, but later
        // changes to the lists passed in still show; a null list throws NullPointerException.
        return new EncoderProfilesInfo(defaultDurationSeconds, recommendedFileFormat,
                Collections.unmodifiableList(audioProfiles), Collections.unmodifiableList(videoProfiles));
    }
}
