/*
 * Builds call and result buffers on top of StandardCodec: encodeCall and decodeCall handle
 * requests, encodeSuccess and encodeError build replies, and decodeEnvelope reads a reply back.
 * Every output goes through StandardCodec.toBuffer, and every decoder sets little-endian order on
 * its input before reading.
 */
package channel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Method calls over the standard codec: a call is its method name then its arguments; a result
 * envelope is 0 then the value, or 1 then error code, message and details.
 */
public class StandardCallCodec implements CallCodec {

    /**
     * The single instance, over the shared StandardCodec; the private constructor allows no other.
     */
    public static final StandardCallCodec INSTANCE = new StandardCallCodec(StandardCodec.INSTANCE);

    private final StandardCodec codec;

    private StandardCallCodec(StandardCodec codec) {
        this.codec = codec;
    }

    public ByteBuffer encodeCall(MethodCall call) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.writeValue(out, call.method);
        codec.writeValue(out, call.arguments);
        return StandardCodec.toBuffer(out);
    }

    @Override
    public MethodCall decodeCall(ByteBuffer call) {
        call.order(ByteOrder.LITTLE_ENDIAN);
        Object method = codec.readValue(call);
        Object arguments = codec.readValue(call);
        // A method name that is not a string, or bytes left after the arguments, reject the whole
        // call.
        if (!(method instanceof String) || call.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodCall((String) method, arguments);
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A leading 0 marks success; decodeEnvelope checks this byte first.
        out.write(0);
        codec.writeValue(out, result);
        return StandardCodec.toBuffer(out);
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        codec.writeValue(out, code);
        codec.writeValue(out, message);
        codec.writeValue(out, details);
        return StandardCodec.toBuffer(out);
    }

    /** The result of a success envelope; an error envelope throws with its code and message. */
    public Object decodeEnvelope(ByteBuffer envelope) {
        envelope.order(ByteOrder.LITTLE_ENDIAN);
        // Any first byte other than 0 is treated as an error envelope.
        if (envelope.get() == 0) {
            return codec.readValue(envelope);
        }
        // String concatenation evaluates left to right, so the code is read before the message;
        // the details that follow are left unread.
        throw new IllegalStateException(codec.readValue(envelope) + ": " + codec.readValue(envelope));
    }
}
