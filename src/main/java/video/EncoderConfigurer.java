/*
 * Completes a future with a new encoder: bindCompleter asks the session's encoder factory for a
 * codec built from the stored settings, sets it on the completer and returns a string naming the
 * session.
 */
package video;

import completer.CallbackCompleter;
import core.ImageSinkResult;
import encoding.VideoEncoderSession;
import futures.FutureResolver;
import impl.ClockSource;
import videoinfo.EncoderInfoSource;

/**
 * Creates and configures the session's video encoder; its future completes with the encoder.
 */
public class EncoderConfigurer implements FutureResolver {
    public final VideoEncoderSession session;
    public final VideoSettings settings;

    public EncoderConfigurer(VideoEncoderSession session, ImageSinkResult surfaceRequest, ClockSource timebase,
            EncoderInfoSource encoderInfo, VideoSettings settings) {
        this.session = session;
        this.settings = settings;
    }

    @Override
    public Object bindCompleter(CallbackCompleter completer) throws Exception {
        // If the factory throws, the exception leaves before the completer is set.
        completer.set(session.encoderFactory.createEncoder(settings));
        return "ConfigureEncoderFuture " + session;
    }
}
