/*
 * Static pass-throughs to AudioRecord's recording-callback registration. Registering also takes an
 * executor, and the platform delivers the callback's calls on that executor.
 */
package api29;

import android.media.AudioRecord;

import audio.RecordingCallback;

import java.util.concurrent.Executor;

public final class AudioApi29 {

    public static void registerRecordingCallback(AudioRecord record, Executor executor, RecordingCallback callback) {
        record.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregisterRecordingCallback(AudioRecord record, RecordingCallback callback) {
        record.unregisterAudioRecordingCallback(callback);
    }
}
