/*
 * Receives the result of a video encoder setup future for one session, and applies it only while
 * that session is current.
 */
package messages;

import app.concurrent.futures.FutureCallback;
import encoding.VideoEncoderSession;
import logging.Logger2;
import video.SurfaceListener;
import video.VideoRecorder;

/**
 * Hands the configured encoder to the recorder while the session is still its current one.
 */
public class FutureCallbackAdapter implements FutureCallback {
    public final SurfaceListener listener;
    public final VideoEncoderSession session;

    public FutureCallbackAdapter(SurfaceListener listener, int tag, VideoEncoderSession session) {
        this.listener = listener;
        this.session = session;
    }

    @Override
    public void onSuccess(Object encoder) {
        VideoRecorder recorder = listener.recorder;
        // The identity comparison drops an encoder that arrives after the recorder moved to
        // another session, so a stale setup can't replace the current encoder.
        if (recorder.encoderSession == session) {
            recorder.videoEncoder = encoder;
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // A failure is only logged, and the recorder's encoder stays as it was.
        Logger2.warn("Recorder", "VideoEncoder Setup error: " + t, t);
    }
}
