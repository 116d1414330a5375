package app.camera.impl;

/**
 * One capture request to submit on a session.
 */
public class CaptureRequest {
}
