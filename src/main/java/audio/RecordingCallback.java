/*
 * Listens to platform recording configuration changes and passes the silenced state of one
 * stream's AudioRecord to that stream's callback, run on its executor.
 */
package audio;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import streams.StreamCallback;

import java.util.List;

public class RecordingCallback extends AudioManager.AudioRecordingCallback {
    public final AudioStreamHandle stream;

    public RecordingCallback(AudioStreamHandle stream) {
        this.stream = stream;
    }

    /** Tells the stream callback whether this stream's recording is silenced. */
    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        for (AudioRecordingConfiguration config : configs) {
            // Only configurations whose client session id matches this AudioRecord's session
            // belong to this stream.
            if (config.getClientAudioSessionId() == stream.audioRecord.getAudioSessionId()) {
                boolean silenced = config.isClientSilenced();
                // The callback is read once into a local, so the posted task uses that same
                // callback; a null callback drops the event.
                StreamCallback callback = stream.streamCallback;
                if (callback != null) {
                    // Each matching config posts its own task, so several matches give several
                    // calls.
                    stream.streamExecutor.execute(() -> callback.onSilenceStateChanged(silenced));
                }
            }
        }
    }
}
