/*
 * Converts Java values to and from a byte message. encodeMessage writes the value through
 * writeValue into a growing byte stream. decodeMessage reads one value back with readValue and
 * rejects trailing bytes. Supported kinds are null, Boolean, Integer, Long, String, List and Map;
 * lists and maps recurse through the same writer and reader. Writer and reader must agree on every
 * type byte and size layout, so changing one side needs the matching change on the other.
 */
package messages;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard message format: a type byte before each value, little-endian numbers, sizes in
 * 1, 3 or 5 bytes.
 */
public class StandardCodec {
    public ByteBuffer encodeMessage(Object message) {
        // A null message encodes to null, not to the single null type byte.
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, message);
        return ByteBuffer.wrap(out.toByteArray());
    }

    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Switching the buffer to little-endian makes getShort, getInt and getLong match what put
        // wrote. This changes the order of the caller's buffer.
        Object value = readValue(message.order(ByteOrder.LITTLE_ENDIAN));
        // A value that ends before the buffer does leaves extra bytes, which are treated as
        // corruption.
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    /**
     * Writes the low bytes of value, least significant first; write keeps only the low eight bits
     * of each shifted int. For example, 300 with 2 bytes gives 0x2C then 0x01.
     */
    protected static void put(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >> (8 * i)));
        }
    }

    protected static void writeSize(ByteArrayOutputStream out, int size) {
        // Sizes under 254 take one byte. A 254 marker introduces a two-byte size and a 255 marker
        // a four-byte one, so 300 becomes 254, 0x2C, 0x01.
        if (size < 254) {
            out.write(size);
        } else {
            out.write(size <= 0xffff ? 254 : 255);
            put(out, size, size <= 0xffff ? 2 : 4);
        }
    }

    protected void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null || value instanceof Boolean) {
            // Null is type 0, true is 1 and false is 2, with no payload after the type byte.
            out.write(value == null ? 0 : (Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.write(3);
            // Type byte 3, then the int in four little-endian bytes; for example, 5 encodes as 03
            // 05 00 00 00.
            put(out, (Integer) value, 4);
        } else if (value instanceof Long) {
            out.write(4);
            put(out, (Long) value, 8);
        } else if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.write(7);
            // The size written is the UTF-8 byte count, not the char count, so the reader reads
            // exactly that many bytes.
            writeSize(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            out.write(12);
            writeSize(out, ((List) value).size());
            for (Object item : (List) value) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            out.write(13);
            writeSize(out, ((Map) value).size());
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                // Each entry is written as its key, then its value; the reader pairs them in the
                // same order.
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            // Any other type, such as Double or an array, throws rather than being skipped.
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    protected static int readSize(ByteBuffer buffer) {
        int size = buffer.get() & 0xff;
        // Mirrors writeSize: 254 reads an unsigned short, 255 reads a four-byte int, and any other
        // byte is the size itself.
        return size == 254 ? buffer.getShort() & 0xffff : size == 255 ? buffer.getInt() : size;
    }

    public Object readValue(ByteBuffer buffer) {
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case 0:
                return null;
            case 1:
            case 2:
                // Both boolean tags arrive here; only tag 1 yields true.
                return type == 1;
            case 3:
                return buffer.getInt();
            case 4:
                return buffer.getLong();
            case 7:
                byte[] bytes = new byte[readSize(buffer)];
                buffer.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            case 12:
                List<Object> list = new ArrayList<>();
                for (int i = readSize(buffer); i > 0; i--) {
                    list.add(readValue(buffer));
                }
                return list;
            case 13:
                Map<Object, Object> map = new HashMap<>();
                for (int i = readSize(buffer); i > 0; i--) {
                    // Java evaluates arguments left to right, so the key is read before its value,
                    // matching the write order.
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            default:
                // An unknown type byte fails at once, because the reader can't tell how many bytes
                // to skip.
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
