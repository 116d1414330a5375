/*
 * Handles one decoded method call and answers through the result.
 */
package app.messaging;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
