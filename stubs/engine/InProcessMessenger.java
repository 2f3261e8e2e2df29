// Stand-in for the engine's binary messenger, in process. It keeps the platform's handler of each
// channel; the framework (Dart) side is played by the caller, which sends to those handlers and
// sets its own handlers for what the platform sends.
package engine;

import channel.MessageHandler;

import messaging.BinaryReply;
import messaging.Messenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InProcessMessenger implements Messenger {

    private final Map<String, MessageHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, MessageHandler> dartHandlers = new ConcurrentHashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply reply) {
        deliver(dartHandlers, channel, message, reply);
    }

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        register(platformHandlers, channel, handler);
    }

    /** The framework side: sends to the platform's handler of the channel. */
    public void sendFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        deliver(platformHandlers, channel, message, reply);
    }

    /** The framework side: sets its handler for what the platform sends on the channel. */
    public void setDartHandler(String channel, MessageHandler handler) {
        register(dartHandlers, channel, handler);
    }

    private static void register(Map<String, MessageHandler> handlers, String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** With no handler on the channel, the reply gets null. */
    private static void deliver(Map<String, MessageHandler> handlers, String channel, ByteBuffer message,
            BinaryReply reply) {
        BinaryReply answer = reply != null ? reply : ignored -> { };
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            answer.reply(null);
        } else {
            // The handler runs on the caller's thread before send returns, whereas the engine's
            // messenger delivers messages and replies asynchronously on the platform thread.
            handler.onMessage(message, answer);
        }
    }
}
