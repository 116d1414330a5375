package app.camera.impl;

/**
 * One capture request to submit on a session.
 */
public class CaptureRequest {
    /** The exposure compensation index that the request asks for. */
    public int exposureCompensationIndex;
}
