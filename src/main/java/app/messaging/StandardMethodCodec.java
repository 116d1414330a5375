/*
 * Encodes and decodes method calls in the StandardCodec value format. A call is two values: the
 * method name, then its arguments. A reply starts with one byte: 0 for success, followed by the
 * result, or 1 for error, followed by code, message and details.
 */
package app.messaging;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import messages.StandardCodec;

/** Method calls and their reply envelopes in the standard message format. */
public class StandardMethodCodec extends StandardCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    public MethodCall decodeMethodCall(ByteBuffer message) {
        // Values are read little-endian; order() also changes the caller's buffer.
        message.order(ByteOrder.LITTLE_ENDIAN);
        // Java evaluates the arguments left to right, so the name is read before the arguments; a
        // first value that is not a String throws ClassCastException.
        return new MethodCall((String) readValue(message), readValue(message));
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        writeValue(out, result);
        return done(out);
    }

    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        writeValue(out, errorCode);
        writeValue(out, errorMessage);
        writeValue(out, errorDetails);
        return done(out);
    }

    private static ByteBuffer done(ByteArrayOutputStream out) {
        // A direct buffer of exactly the encoded length receives the bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
        buffer.put(out.toByteArray());
        return buffer;
    }
}
