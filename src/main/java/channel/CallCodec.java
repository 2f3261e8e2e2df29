/*
 * The operations a channel handler needs: decoding an incoming call and encoding its success or
 * error reply.
 */
package channel;

import java.nio.ByteBuffer;

/** Encodes method calls and their results for a channel. */
public interface CallCodec {

    MethodCall decodeCall(ByteBuffer call);

    ByteBuffer encodeSuccess(Object result);

    ByteBuffer encodeError(String code, String message, Object details);
}
