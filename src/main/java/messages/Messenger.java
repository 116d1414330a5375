package messages;

import app.messaging.BinaryReply;

import java.nio.ByteBuffer;

/**
 * Carries binary messages to the Dart side.
 */
public interface Messenger {
    void send(String channel, ByteBuffer message, BinaryReply reply);
}
