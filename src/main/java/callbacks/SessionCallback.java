package callbacks;

import app.concurrent.futures.FutureCallback;
import encoding.VideoEncoderSession;

/**
 * Moves the session to READY with the configured encoder, or back to NOT_INITIALIZED on failure.
 */
public class SessionCallback implements FutureCallback {
    public final VideoEncoderSession session;

    public SessionCallback(VideoEncoderSession session, int tag) {
        this.session = session;
    }

    @Override
    public void onSuccess(Object encoder) {
        session.encoder = encoder;
        session.sessionState = 4;
        session.readyCompleter.set(encoder);
    }

    @Override
    public void onFailure(Throwable t) {
        session.sessionState = 1;
        session.readyCompleter.setException(t);
    }
}
