/*
 * Holds what one channel needs. It is either the messenger the channel sends through, with a
 * handler its owner fills in later, or a kind number and owning KeyStoreCipher for a handler that
 * answers the channel's messages itself.
 */
package support;

import app.secure.KeyStoreCipher;

import messaging.Messenger;

import java.util.function.Consumer;

/**
 * Either keeps a messenger for a channel (with the handler its owner sets), or is the message
 * handler of a channel, of a kind chosen by its owner: 23 for the accessibility channel.
 */
public class ChannelHandler {

    public final Messenger messenger;
    public Object handler;
    public final int kind;
    public final KeyStoreCipher owner;

    /**
     * Kind 0 and a null owner mark the messenger form, and handler stays null until the owner sets
     * it.
     */
    public ChannelHandler(Messenger messenger) {
        this.messenger = messenger;
        this.kind = 0;
        this.owner = null;
    }

    public ChannelHandler(int kind, KeyStoreCipher owner) {
        this.messenger = null;
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Answers a decoded message of the channel. Accessibility messages ask the platform to
     * announce or show something; nothing here shows them, so each is answered with null.
     */
    public void onMessage(Object message, Consumer<Object> reply) {
        // The reply is called once, synchronously, whatever the message is, even null.
        reply.accept(null);
    }
}
