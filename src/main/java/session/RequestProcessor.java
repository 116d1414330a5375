/*
 * Owns exactly one callback-state object, created with it and final.
 */
package session;

public class RequestProcessor {
    public final CaptureCallbackState callbackState = new CaptureCallbackState();
}
