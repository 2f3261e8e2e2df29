/*
 * KeyEventChannel passes a lambda here that decodes the answer and settles its callback.
 */
package messaging;

import java.nio.ByteBuffer;

/** Takes the answer to a message; null when there is none. */
public interface BinaryReply {

    void reply(ByteBuffer reply);
}
