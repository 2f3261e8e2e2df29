/*
 * Encodes a key event as a map of action, keymap, codes, meta state and Unicode character, and
 * sends it with the standard codec. The reply then settles the callback.
 */
package plugin;

import android.view.KeyEvent;

import channel.StandardCodec;

import keyboard.ResponseCallback;

import messaging.Messenger;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends key events to the framework on "flutter/keyevent" and hands back whether it handled them:
 * the answer is a map whose "handled" is true; no answer means not handled.
 */
public class KeyEventChannel {

    private final Messenger messenger;

    public KeyEventChannel(Messenger messenger) {
        this.messenger = messenger;
    }

    public void sendKeyEvent(KeyEvent event, ResponseCallback callback) {
        Map<String, Object> message = new HashMap<>();
        // Any action other than ACTION_DOWN is reported as keyup.
        message.put("type", event.getAction() == KeyEvent.ACTION_DOWN ? "keydown" : "keyup");
        message.put("keymap", "android");
        message.put("keyCode", event.getKeyCode());
        message.put("scanCode", event.getScanCode());
        message.put("metaState", event.getMetaState());
        message.put("codePoint", event.getUnicodeChar());
        messenger.send("flutter/keyevent", StandardCodec.INSTANCE.encodeMessage(message), reply -> {
            Object answer = StandardCodec.INSTANCE.decodeMessage(reply);
            // Only a Map whose handled value equals Boolean.TRUE counts as handled; a non-map
            // answer, a missing entry or a non-Boolean value all give false.
            callback.onKeyEventHandled(answer instanceof Map && Boolean.TRUE.equals(((Map) answer).get("handled")));
        });
    }
}
