// Stand-in for an io.sentry holder class: a live value (D), a player listener (E) and the "flutter/keyboard" channel's method-call handler.
package io.sentry.internal.debugmeta;

import app.messaging.MethodCall;
import app.messaging.MethodCallHandler;
import app.messaging.MethodResult;
import app.plugins.ChannelResult;
import java.util.HashMap;
import java.util.Map;

public class c_2 implements MethodCallHandler {
    public Object D;
    public Object E;
    /** Keys held down, physical to logical key code. */
    public final Map<Long, Long> pressedKeys = new HashMap<>();

    public c_2(Object owner) {
    }

    /** Answers getKeyboardState with the keys held down. */
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if ("getKeyboardState".equals(call.method)) {
            ((ChannelResult) result).success(new HashMap<>(pressedKeys));
        } else {
            ((ChannelResult) result).notImplemented();
        }
    }
}
