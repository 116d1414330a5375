/*
 * Immutable value holding one audio profile's codec, bitrate, sample rate, channel count, profile
 * and media type, all set by the constructor.
 */
package core;

/**
 * A copy of one platform audio encoder profile.
 */
public class AudioProfileInfo {
    public final int codec;
    public final int bitrate;
    public final int sampleRate;
    public final int channels;
    public final int profile;
    public final String mediaType;

    public AudioProfileInfo(int codec, int bitrate, int sampleRate, int channels, int profile, String mediaType) {
        this.codec = codec;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.profile = profile;
        this.mediaType = mediaType;
    }
}
