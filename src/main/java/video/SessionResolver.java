/*
 * Stores a future's completer on the session: tag 0 as its ready completer and any other tag as
 * its release completer, each branch returning a string naming the session.
 */
package video;

import completer.CallbackCompleter;
import encoding.VideoEncoderSession;
import futures.FutureResolver;

/**
 * Tag 0 keeps the completer of the session's ready future, tag 1 that of its release future.
 */
public class SessionResolver implements FutureResolver {
    public final VideoEncoderSession session;
    public final int tag;

    public SessionResolver(VideoEncoderSession session, int tag) {
        this.session = session;
        this.tag = tag;
    }

    @Override
    public Object bindCompleter(CallbackCompleter completer) {
        switch (tag) {
            case 0:
                session.readyCompleter = completer;
                return "ReadyCompleter " + session;
            // Any tag other than 0, not only 1, takes this branch.
            default:
                session.releaseCompleter = completer;
                return "ReleasedCompleter " + session;
        }
    }
}
