/*
 * Receives a successful result; this interface defines no error path.
 */
package app.channel;

public interface ReplyHandler {
    void success(Object result);
}
