/*
 * Two plain public boolean flags, both false until something sets them.
 */
package session;

public class CaptureCallbackState {
    public boolean finished;
    public boolean aborted;
}
