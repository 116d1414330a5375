package takepicture;

import completer.CallbackCompleter;

/**
 * One take-picture request; completion is set once the image is captured.
 */
public class PictureRequest {
    public final CaptureDispatcher dispatcher;
    public final CallbackCompleter completion = new CallbackCompleter();
    public boolean aborted;
    public boolean captureFinished;

    public PictureRequest(CaptureDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void finishCapture() {
        captureFinished = true;
    }
}
