/*
 * Each message arrives with the BinaryReply that its answer goes back through.
 */
package channel;

import messaging.BinaryReply;

import java.nio.ByteBuffer;

/** The handler a messenger calls with each message of its channel. */
public interface MessageHandler {

    void onMessage(ByteBuffer message, BinaryReply reply);
}
