/*
 * Runs channel handlers through an InProcessMessenger as if Dart had sent the messages, adding
 * each reply in order so that indices into replies match the calls made. One test drives an event
 * stream's listen and cancel. The other checks that the accessibility channel answers and that
 * semantics actions reach a FlutterJNI.
 */
package app.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import channel.MethodCall;
import channel.StandardCallCodec;
import channel.StandardCodec;
import com.dexterous.flutterlocalnotifications.a_2;
import engine.InProcessMessenger;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import support.ChannelHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private static final String ACTIONS = "dexterous.com/flutter/local_notifications/actions";
    private static final StandardCallCodec CODEC = StandardCallCodec.INSTANCE;

    private final InProcessMessenger messenger = new InProcessMessenger();
    private final List<Object> replies = new ArrayList<>();

    private void call(String method) {
        // Encodes a method call without arguments, and the reply callback appends one entry per
        // call.
        messenger.sendFromDart(ACTIONS, CODEC.encodeCall(new MethodCall(method, null)), replies::add);
    }

    @Test
    public void listenFlushesWaitingEventsAndCancelEndsTheStream() {
        List<Object> events = new ArrayList<>();
        messenger.setDartHandler(ACTIONS, (message, reply) -> events.add(CODEC.decodeEnvelope(message)));
        Map<String, Object> first = new HashMap<>();
        first.put("actionId", "reply");
        first.put("payload", Arrays.asList(1, 2.5, true, "text", new byte[] {9}));
        a_2 streamHandler = new a_2(new ArrayList<>(Arrays.asList(first, Collections.singletonMap("id", 2L))));
        // The first KeyStoreCipher wraps the messenger. The second pairs it with the stream
        // handler and is registered as the channel's handler.
        KeyStoreCipher channelInfo = new KeyStoreCipher(new ChannelHandler(messenger));
        messenger.setMessageHandler(ACTIONS, new KeyStoreCipher(channelInfo, streamHandler));

        call("listen");
        // Listen delivers both events the stream handler was built with.
        assertEquals(2, events.size());
        Map received = (Map) events.get(0);
        assertEquals("reply", received.get("actionId"));
        List payload = (List) received.get("payload");
        assertEquals(Arrays.asList(1, 2.5, true, "text"), payload.subList(0, 4));
        // The byte array is checked on its own because List.equals would compare arrays by
        // identity. The 1 and the 2L decode back as Integer and Long, since equals fails across
        // those types.
        assertArrayEquals(new byte[] {9}, (byte[]) payload.get(4));
        assertEquals(Collections.singletonMap("id", 2L), events.get(1));
        assertEquals(Collections.emptyList(), streamHandler.g);
        // A successful listen answers with a null result.
        assertNull(CODEC.decodeEnvelope((ByteBuffer) replies.get(0)));
        Object sink = streamHandler.eventSink;

        call("listen");
        // A second listen installs a new event sink.
        assertNotSame(sink, streamHandler.eventSink);
        call("cancel");
        assertNull(CODEC.decodeEnvelope((ByteBuffer) replies.get(2)));
        assertNull(streamHandler.eventSink);
        call("cancel");
        // Cancelling with no stream open answers with an error envelope, which the codec turns
        // into this exception when decoded.
        IllegalStateException error = assertThrows(IllegalStateException.class,
                () -> CODEC.decodeEnvelope((ByteBuffer) replies.get(3)));
        assertEquals("error: No active stream to cancel", error.getMessage());
        call("other");
        // An unknown method gets a null reply rather than an encoded envelope.
        assertNull(replies.get(4));
    }

    @Test
    public void accessibilityChannelAnswersAndSemanticsActionsReachTheEngine() {
        FlutterJNI jni = new FlutterJNI();
        // Constructing it registers the flutter/accessibility handler on the messenger, which is
        // why the send below gets a reply.
        KeyStoreCipher accessibility = new KeyStoreCipher(messenger, jni);
        messenger.sendFromDart("flutter/accessibility",
                StandardCodec.INSTANCE.encodeMessage(Collections.singletonMap("type", "announce")), replies::add);
        assertEquals(1, replies.size());
        // A byte the standard codec cannot decode makes the send throw rather than reply.
        assertThrows(IllegalArgumentException.class, () -> messenger.sendFromDart("flutter/accessibility",
                ByteBuffer.wrap(new byte[] {99}), replies::add));

        accessibility.dispatchSemanticsAction(3, AccessibilityBridge.Action.TAP);
        accessibility.dispatchSemanticsActionWithArgs(4, AccessibilityBridge.Action.SET_TEXT, "new text");
        // Each recorded action holds the node ID, the action value and, where given, the
        // arguments. TAP carries none, so only the first two are compared.
        assertEquals(Arrays.asList(3, AccessibilityBridge.Action.TAP.value), Arrays.asList(jni.semanticsActions.get(0)).subList(0, 2));
        Object[] withArgs = jni.semanticsActions.get(1);
        assertEquals(4, withArgs[0]);
        assertEquals(AccessibilityBridge.Action.SET_TEXT.value, withArgs[1]);
        // Arguments reach the engine encoded with the standard codec.
        assertEquals("new text", StandardCodec.INSTANCE.decodeMessage((ByteBuffer) withArgs[2]));
    }
}
