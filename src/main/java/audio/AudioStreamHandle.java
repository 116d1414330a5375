/*
 * Tracks one AudioRecord with atomic started and released flags. It also keeps the stream callback
 * and its executor, which RecordingCallback uses to report silencing.
 */
package audio;

import android.media.AudioRecord;

import logging.Logger2;
import streams.StreamCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioStreamHandle {
    public final AudioRecord audioRecord;
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean released = new AtomicBoolean();
    public StreamCallback streamCallback;
    public Executor streamExecutor;
    public RecordingCallback recordingCallback;

    public AudioStreamHandle(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    public void checkNotReleased() {
        // The check passes the negated released flag, so it holds only until release is set.
        Logger2.checkState("AudioStream has been released.", !released.get());
    }
}
