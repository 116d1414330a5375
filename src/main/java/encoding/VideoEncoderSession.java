/*
 * Holds the state of one video encoder session: the factory, the serial executor, a state number
 * and the surface request. It also keeps the futures and completers for readiness and release.
 * sessionState starts at 1, which StateNames describes as NOT_INITIALIZED.
 */
package encoding;

import completer.CallbackCompleter;
import completer.CompleterFuture;
import core.ImageSinkResult;
import executor.SerialExecutor;
import video.EncoderFactory;

import java.util.concurrent.Executor;

public class VideoEncoderSession {
    public final EncoderFactory encoderFactory;
    public final SerialExecutor sessionExecutor;
    /** One-based; see names.StateNames. */
    public int sessionState = 1;
    public ImageSinkResult surfaceRequest;
    public CompleterFuture readyFuture;
    public CompleterFuture releaseFuture;
    public CallbackCompleter readyCompleter;
    public CallbackCompleter releaseCompleter;
    public Object encoder;

    public VideoEncoderSession(EncoderFactory encoderFactory, SerialExecutor sessionExecutor, Executor executor) {
        this.encoderFactory = encoderFactory;
        this.sessionExecutor = sessionExecutor;
    }
}
