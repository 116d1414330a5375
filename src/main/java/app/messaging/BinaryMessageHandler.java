/*
 * Receives a raw message on a channel and answers through the reply.
 */
package app.messaging;

import java.nio.ByteBuffer;

public interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
}
