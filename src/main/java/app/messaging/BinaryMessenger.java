/*
 * Sends raw ByteBuffer messages on named channels, with or without a reply callback, and registers
 * handlers per channel, optionally with a task queue made from options.
 */
package app.messaging;

import io.sentry.hints.i_2;
import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    void setMessageHandler(String channel, BinaryMessageHandler handler, i_2 taskQueue);

    i_2 makeBackgroundTaskQueue(TaskQueueOptions options);
}
