/*
 * Converts the platform's EncoderProfiles into the app's EncoderProfilesInfo, copying the default
 * duration, the recommended file format and every audio and video profile into new lists in
 * platform order. getCamcorderProfiles fetches those platform profiles for a camera id and
 * quality, so its result can be passed straight to fromEncoderProfiles. applyContext only forwards
 * a Context to an AudioRecord.Builder. All methods are static and share no state.
 */
package app.camera.impl;

import android.content.Context;
import android.media.AudioRecord;
import android.media.CamcorderProfile;
import android.media.EncoderProfiles;

import core.AudioProfileInfo;
import core.EncoderProfilesInfo;
import core.VideoProfileInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class EncoderProfileMapper {
    /*
     EncoderProfiles --> EncoderProfilesInfo
    */
    public static EncoderProfilesInfo fromEncoderProfiles(EncoderProfiles encoderProfiles) {
        int defaultDuration = encoderProfiles.getDefaultDurationSeconds();
        int fileFormat = encoderProfiles.getRecommendedFileFormat();
        List<EncoderProfiles.AudioProfile> audioList = encoderProfiles.getAudioProfiles();
        ArrayList<AudioProfileInfo> audioInfos = new ArrayList<>();
        // Each platform audio profile becomes one AudioProfileInfo; the constructor takes the
        // media type last, after the profile, unlike the video constructor below where it comes
        // second.
        for (EncoderProfiles.AudioProfile audioProfile : audioList) {
            int codec = audioProfile.getCodec();
            String mediaType = audioProfile.getMediaType();
            int bitrate = audioProfile.getBitrate();
            int sampleRate = audioProfile.getSampleRate();
            int channels = audioProfile.getChannels();
            int profile = audioProfile.getProfile();
            audioInfos.add(new AudioProfileInfo(codec, bitrate, sampleRate, channels, profile, mediaType));
        }
        List<EncoderProfiles.VideoProfile> videoList = encoderProfiles.getVideoProfiles();
        ArrayList<VideoProfileInfo> videoInfos = new ArrayList<>();
        for (EncoderProfiles.VideoProfile videoProfile : videoList) {
            int codec = videoProfile.getCodec();
            String mediaType = videoProfile.getMediaType();
            int bitrate = videoProfile.getBitrate();
            int frameRate = videoProfile.getFrameRate();
            int width = videoProfile.getWidth();
            int height = videoProfile.getHeight();
            int profile = videoProfile.getProfile();
            // The last three values are fixed for every profile and are not read from the platform
            // profile.
            videoInfos.add(new VideoProfileInfo(codec, mediaType, bitrate, frameRate, width, height, profile, 8, EncoderProfiles.VideoProfile.YUV_420, EncoderProfiles.VideoProfile.HDR_NONE));
        }
        // Both lists are fresh ArrayLists, so a profile set with no audio or no video entries
        // yields empty lists rather than null.
        return EncoderProfilesInfo.create(defaultDuration, fileFormat, audioInfos, videoInfos);
    }

    public static EncoderProfiles getCamcorderProfiles(final int quality, final String cameraId) {
        // CamcorderProfile.getAll takes the camera id first and the quality second, the reverse of
        // this method's parameter order.
        return CamcorderProfile.getAll(cameraId, quality);
    }

    /**
     AudioRecord.Builder setContext
    */
    public static void applyContext(AudioRecord.Builder builder, Context context) {
        builder.setContext(context);
    }

}
