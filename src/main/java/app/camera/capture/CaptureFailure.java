package app.camera.capture;

/** Why a capture request failed. */
public class CaptureFailure {
}
