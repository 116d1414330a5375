package app.embedding;

import app.messaging.BinaryMessageHandler;
import app.messaging.BinaryReply;
import app.messaging.TaskQueueOptions;
import io.sentry.hints.i_2;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import messages.Messenger;

/** Stand-in for the engine's messenger: a message goes to the handler set for its channel, on the calling thread. */
public class DartMessenger implements Messenger {
    public final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    /** With no handler on the channel, the reply is null. */
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        BinaryReply reply = callback != null ? callback : r -> { };
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    public void setMessageHandler(String channel, BinaryMessageHandler handler, i_2 taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public i_2 makeBackgroundTaskQueue(TaskQueueOptions options) {
        return new i_2() { };
    }
}
