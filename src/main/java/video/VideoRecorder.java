/*
 * Assembles video recording around one executor: the constructor wraps it in a serial executor and
 * gives the encoder session the factory, the serial wrapper and the raw executor.
 * onSurfaceRequested hands the request and timebase to a dispatch step for the surface listener,
 * submitted to the serial executor.
 */
package video;

import app.camera.impl.DispatchRunnable;
import core.ImageSinkResult;
import encoding.VideoEncoderSession;
import executor.SerialExecutor;
import impl.ClockSource;
import videoinfo.EncoderInfoSource;

import java.util.Map;
import java.util.concurrent.Executor;

public class VideoRecorder {
    public ImageSinkResult pendingRequest;
    public ClockSource clockSource;
    public final EncoderFactory encoderFactory;
    public final Executor recorderExecutor;
    public final SerialExecutor serialExecutor;
    /**
     * Built with this, so the listener refers back to this recorder.
     */
    public final SurfaceListener surfaceListener = new SurfaceListener(this);
    public VideoEncoderSession encoderSession;
    /** The "video" entry holds the VideoSettings. */
    public Map mediaSpec;
    public EncoderInfoSource encoderInfoSource;
    public Object videoEncoder;

    public VideoRecorder(EncoderFactory encoderFactory, Executor executor, Map mediaSpec) {
        this.encoderFactory = encoderFactory;
        this.recorderExecutor = executor;
        this.serialExecutor = new SerialExecutor(executor);
        this.encoderSession = new VideoEncoderSession(encoderFactory, serialExecutor, executor);
        this.mediaSpec = mediaSpec;
    }

    /**
     * Returns the raw entry uncast; a map without a "video" key yields null.
     */
    public static Object settingsOf(Map mediaSpec) {
        return mediaSpec.get("video");
    }

    /** Configures an encoder session for the request on the serial executor. */
    public void onSurfaceRequested(ImageSinkResult request, ClockSource timebase, boolean fromRecorder) {
        serialExecutor.execute(new DispatchRunnable(surfaceListener, request, timebase, 16));
    }
}
