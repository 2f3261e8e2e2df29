/*
 * Reads the channel info from handler.extra on each send: its holder gives the channel name, its
 * extra the codec, and its payload the ChannelHandler whose messenger sends. A field of the wrong
 * type fails at send time with ClassCastException; the null callback awaits no reply.
 */
package channel;

import app.secure.KeyStoreCipher;

import support.ChannelHandler;

import java.util.Map;

/** Sends the events of an event channel's active stream to the framework. */
public class StreamSink {

    private final KeyStoreCipher handler;

    /** handler is the stream's kind-16 handler; its extra is the channel info (kind 17). */
    public StreamSink(KeyStoreCipher handler) {
        this.handler = handler;
    }

    /** Sends the event as a success envelope on the channel, through the channel's messenger. */
    public void send(Map event) {
        KeyStoreCipher channelInfo = (KeyStoreCipher) handler.extra;
        ((ChannelHandler) channelInfo.payload).messenger.send(
                (String) channelInfo.holder, ((CallCodec) channelInfo.extra).encodeSuccess(event), null);
    }
}
