/*
 * send encodes the message with the codec and sends it on the channel name; when a reply is given,
 * the raw answer is decoded before the reply gets it.
 */
package channel;

import camerax.InstanceRegistry;
import io.sentry.hints.i_2;
import messages.Messenger;
import messages.StandardCodec;

/**
 * A named channel over a messenger whose messages and replies the codec encodes.
 */
public class MessageChannel {
    public interface Reply {
        void reply(Object reply);
    }

    public final Messenger messenger;
    public final String name;
    public final StandardCodec codec;
    /**
     * The constructor does not set instances, so it stays null until assigned.
     */
    public InstanceRegistry instances;

    public MessageChannel(Messenger messenger, String name, StandardCodec codec, i_2 taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, Reply reply) {
        // A null reply sends with no callback, so no answer is decoded.
        messenger.send(name, codec.encodeMessage(message), reply == null ? null : bytes -> reply.reply(codec.decodeMessage(bytes)));
    }
}
