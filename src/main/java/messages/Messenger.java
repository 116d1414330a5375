package messages;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries binary messages to the handler set for their channel; with none set the reply is null.
 */
public class Messenger {
    public interface Handler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    public interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    public final Map<String, Handler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, Handler handler) {
        handlers.put(channel, handler);
    }

    public void send(String channel, ByteBuffer message, BinaryReply reply) {
        Handler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply);
        } else if (reply != null) {
            reply.reply(null);
        }
    }
}
