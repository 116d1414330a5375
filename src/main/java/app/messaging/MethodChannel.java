/*
 * Bridges method calls over a BinaryMessenger. setMethodCallHandler registers a raw handler under
 * the channel name. That handler decodes each message into a MethodCall with the codec and passes
 * it to the method handler with a ChannelResult. The result encodes success and error answers as
 * codec envelopes and sends them back through the reply.
 */
package app.messaging;

import app.plugins.ChannelResult;
import io.sentry.hints.i_2;

/** A named channel of method calls over a messenger, encoded with the codec. */
public class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final StandardMethodCodec codec;
    public final i_2 taskQueue;

    public MethodChannel(BinaryMessenger messenger, String name, StandardMethodCodec codec, i_2 taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // A null handler is passed on as a null message handler rather than wrapped; taskQueue
        // goes along with every registration.
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.onMethodCall(codec.decodeMethodCall(message), new ChannelResult() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        // An unimplemented method is answered with a null reply, which differs
                        // from a success envelope with a null result (leading byte 0).
                        reply.reply(null);
                    }
                }), taskQueue);
    }
}
