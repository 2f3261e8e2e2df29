/*
 * Serializes values by recursion: writeValue emits a type byte and then the value's bytes into a
 * growing stream, and readValue reads the type byte and dispatches on it, calling itself for list
 * items and map entries. encodeMessage and decodeMessage wrap these for whole messages, and
 * toBuffer hands out a little-endian buffer. Readers must set little-endian order before
 * readValue, since getInt, getLong, getDouble and getChar follow the buffer's order. Double
 * padding counts from the start of the stream on write and from position 0 of the buffer on read,
 * so both must begin at the same byte.
 */
package channel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard binary message codec: a type byte, then the value, little-endian. It carries null,
 * booleans, ints, longs, doubles (aligned to 8 bytes), UTF-8 strings, byte arrays, lists and maps.
 * Sizes take one byte below 254, else 254 and two bytes, or 255 and four.
 */
public class StandardCodec {

    /**
     * A shared instance; the class keeps no state between calls.
     */
    public static final StandardCodec INSTANCE = new StandardCodec();

    /**
     * Each encoded value starts with one of these tag bytes; writeValue and the cases of readValue
     * use the same constants.
     */
    private static final int NULL = 0;
    private static final int TRUE = 1;
    private static final int FALSE = 2;
    private static final int INT = 3;
    private static final int LONG = 4;
    private static final int DOUBLE = 6;
    private static final int STRING = 7;
    private static final int BYTE_ARRAY = 8;
    private static final int LIST = 12;
    private static final int MAP = 13;

    public ByteBuffer encodeMessage(Object message) {
        // A null message encodes to a null buffer, not to a NULL tag; decodeMessage maps a null
        // buffer back to null.
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, message);
        return toBuffer(out);
    }

    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Set before reading, since the multi-byte reads in readValue follow the buffer's order.
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object value = readValue(message);
        // Bytes left after the one top-level value mean the message is malformed.
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    static ByteBuffer toBuffer(ByteArrayOutputStream out) {
        return ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            writeLittleEndian(out, ((Number) value).intValue(), 4);
        } else if (value instanceof Long) {
            out.write(LONG);
            writeLittleEndian(out, (Long) value, 8);
        } else if (value instanceof Float || value instanceof Double) {
            out.write(DOUBLE);
            // Pads with zeros to the next 8-byte boundary of the whole stream: a top-level double
            // has its tag at offset 0, seven zero bytes, then the value at offset 8, 16 bytes in
            // all.
            while (out.size() % 8 != 0) {
                out.write(0);
            }
            writeLittleEndian(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof CharSequence) {
            out.write(STRING);
            writeBytes(out, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(BYTE_ARRAY);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.write(LIST);
            // Lists and maps carry the element count, then each element encoded in full.
            writeSize(out, ((List) value).size());
            for (Object item : (List) value) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            out.write(MAP);
            writeSize(out, ((Map) value).size());
            // Entries are written in the map's iteration order; readValue puts them into a
            // HashMap, so that order is not kept.
            for (Object entry : ((Map) value).entrySet()) {
                writeValue(out, ((Map.Entry) entry).getKey());
                writeValue(out, ((Map.Entry) entry).getValue());
            }
        } else {
            // Any other type, including one nested inside a list or map, stops the encoding with
            // this exception.
            throw new IllegalArgumentException("Unsupported value of type " + value.getClass().getName());
        }
    }

    public Object readValue(ByteBuffer buffer) {
        // get returns a signed byte, so tag bytes above 127 come out negative and fall to the
        // default case.
        int type = buffer.get();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return buffer.getInt();
            case LONG:
                return buffer.getLong();
            case DOUBLE:
                // Skips the padding the writer added: with the tag at offset 0 the position is 1,
                // so 7 bytes are skipped and the double is read from offset 8.
                int misalignment = buffer.position() % 8;
                if (misalignment != 0) {
                    buffer.position(buffer.position() + 8 - misalignment);
                }
                return buffer.getDouble();
            case STRING:
                return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case BYTE_ARRAY:
                return readBytes(buffer);
            case LIST:
                int count = readSize(buffer);
                List list = new ArrayList(count);
                for (int i = 0; i < count; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            case MAP:
                int size = readSize(buffer);
                Map map = new HashMap();
                for (int i = 0; i < size; i++) {
                    // The key is read before the value, since Java evaluates arguments left to
                    // right; a repeated key keeps the last value.
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    /**
     * out.write keeps only the low 8 bits, so each step emits one byte, lowest first: 0x01020304
     * with 4 bytes gives 04 03 02 01.
     */
    private static void writeLittleEndian(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >>> (8 * i)));
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // Sizes up to 253 take one byte; 254 is written as 254 then FE 00; 70000 is written as 255
        // then four bytes.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeLittleEndian(out, size, 2);
        } else {
            out.write(255);
            writeLittleEndian(out, size, 4);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static int readSize(ByteBuffer buffer) {
        // Masked with 0xff so that the markers 254 and 255 are not read as negative.
        int size = buffer.get() & 0xff;
        if (size == 254) {
            // getChar reads an unsigned 16-bit value, covering the 2-byte form up to 0xffff.
            return buffer.getChar();
        }
        return size == 255 ? buffer.getInt() : size;
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[readSize(buffer)];
        // get throws BufferUnderflowException when fewer bytes remain than the size says.
        buffer.get(bytes);
        return bytes;
    }
}
