/*
 * Adapts a typed ChannelHandler to the messenger's binary handler slot for one channel name.
 * Incoming bytes are decoded with the codec before the handler sees them, and the handler's answer
 * is encoded before it goes back through the binary reply.
 */
package messagechannel;

import channel.StandardCodec;

import messaging.Messenger;

import support.ChannelHandler;

/** A named channel whose messages and answers the codec encodes. */
public class MessageChannel {

    private final Messenger messenger;
    private final String name;
    private final StandardCodec codec;

    /** taskQueue: where handlers run; null runs them on the messenger's thread. */
    public MessageChannel(Messenger messenger, String name, StandardCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Registers the handler on the messenger for this channel; null removes it. */
    public void setMessageHandler(ChannelHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> handler.onMessage(
                codec.decodeMessage(message), answer -> reply.reply(codec.encodeMessage(answer))));
    }
}
