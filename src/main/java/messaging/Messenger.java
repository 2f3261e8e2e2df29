package messaging;

import channel.MessageHandler;

import java.nio.ByteBuffer;

/** Carries binary messages between the platform and the framework on named channels. */
public interface Messenger {

    /** Sends to the framework's handler of the channel; reply, if given, gets its answer. */
    void send(String channel, ByteBuffer message, BinaryReply reply);

    /** Sets the platform's handler of the channel; null removes it. */
    void setMessageHandler(String channel, MessageHandler handler);
}
