/*
 * Takes the encoded answer to one message; MethodChannel passes null for an unimplemented method.
 */
package app.messaging;

import java.nio.ByteBuffer;

public interface BinaryReply {
    void reply(ByteBuffer reply);
}
