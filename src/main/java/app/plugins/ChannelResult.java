/*
 * Answers a method call with a result, an error, or not-implemented.
 */
package app.plugins;

import app.messaging.MethodResult;

public interface ChannelResult extends MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
