/*
 * Wraps one MediaCodec in encode mode and records its state as an int, logging each change. The
 * constructor configures the codec, so a new object is in state 1. restart starts the codec, while
 * pause only changes the recorded number.
 */
package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import logging.Logger2;

/**
 * Drives one MediaCodec. encoderState: 1 configured, 2 started, 3 paused, 5 restart pending, 6 restart and
 * pause pending, 7 release pending, 8 error.
 */
public class MediaEncoder {
    public final String logTag;
    public final MediaCodec codec;
    public final MediaFormat format;
    public final Object input;
    public int encoderState;
    public boolean inputStopped;
    public boolean codecFlushed;

    public MediaEncoder(String logTag, MediaCodec codec, MediaFormat format, Object input) {
        this.logTag = logTag;
        this.codec = codec;
        this.format = format;
        this.input = input;
        // A null surface and null crypto, together with the encode flag, configure this codec as
        // an encoder.
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoderState = 1;
    }

    public void setState(int state) {
        Logger2.debug(logTag, "Transitioning encoder internal state: " + encoderState + " --> " + state);
        encoderState = state;
    }

    public void releaseCodec() {
        codec.release();
    }

    public void resetCodec() {
        // reset returns the codec to its uninitialized state, so it must be configured again
        // before it can start. encoderState is left unchanged.
        codec.reset();
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public void restart() {
        // The flushed flag is cleared before starting, so a restarted codec no longer counts as
        // flushed.
        codecFlushed = false;
        codec.start();
        setState(2);
    }

    public void pause() {
        setState(3);
    }
}
