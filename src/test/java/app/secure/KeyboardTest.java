/*
 * Sends key events through a KeyStoreCipher acting as the keyboard manager of a HostView. A fake
 * Dart side answers the view's flutter/keyevent messages with handled taken from frameworkHandles.
 * Events Dart declines go to the text input, or on to the view's key listener when the text input
 * does not take them.
 */
package app.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import channel.StandardCodec;
import engine.InProcessMessenger;
import io.flutter.plugin.editing.InputConnectionAdaptor;
import io.flutter.plugin.editing.TextInputPlugin;
import keyboard.HostView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    private final InProcessMessenger messenger = new InProcessMessenger();
    private final TextInputPlugin textInput = new TextInputPlugin();
    private final List<KeyEvent> platformEvents = new ArrayList<>();
    private boolean frameworkHandles;
    private HostView view;
    private InputConnectionAdaptor input;
    private KeyStoreCipher keyboard;

    @Before
    public void attach() {
        // frameworkHandles is read when each reply is made, so tests can switch it between
        // presses.
        messenger.setDartHandler("flutter/keyevent", (message, reply) -> reply.reply(
                StandardCodec.INSTANCE.encodeMessage(Collections.singletonMap("handled", frameworkHandles))));
        view = new HostView(RuntimeEnvironment.getApplication(), messenger, textInput);
        // Records only events that reach the view's key listener.
        view.setOnKeyListener((v, code, event) -> platformEvents.add(event));
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.inputType = EditorInfo.TYPE_CLASS_TEXT;
        editorInfo.imeOptions = EditorInfo.IME_ACTION_DONE;
        input = new InputConnectionAdaptor(view, editorInfo, "hello world");
        // Making this the last input connection and marking the input method as accepting text
        // lets key events edit it.
        textInput.lastInputConnection = input;
        textInput.mImm.acceptingText = true;
        keyboard = new KeyStoreCipher(view);
        view.keyboardManager = keyboard;
    }

    private boolean press(int keyCode) {
        return keyboard.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void typedCharacterReplacesTheSelectionUnlessTheFrameworkTakesIt() {
        // Anchor 5 and focus 2 select "llo" of "hello".
        Selection.setSelection(input.mEditable, 5, 2);
        frameworkHandles = true;
        assertTrue(press(KeyEvent.KEYCODE_X));
        // When the framework takes the key, the text is unchanged.
        assertEquals("hello world", input.mEditable.toString());

        frameworkHandles = false;
        assertTrue(press(KeyEvent.KEYCODE_X));
        // "x" replaces the 2..5 range to give "he" + "x" + " world", with the caret after it at 3.
        assertEquals("hex world", input.mEditable.toString());
        assertEquals(3, Selection.getSelectionStart(input.mEditable));
        assertEquals(3, Selection.getSelectionEnd(input.mEditable));
        // Keys the text input takes are not passed on to the key listener.
        assertEquals(0, platformEvents.size());
    }

    @Test
    public void caretKeysEnterAndUntakenEvents() {
        Selection.setSelection(input.mEditable, 3);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(2, Selection.getSelectionEnd(input.mEditable));
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(4, Selection.getSelectionEnd(input.mEditable));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Down moves to the end of the 11-character text, and up moves to its start.
        assertEquals(11, Selection.getSelectionEnd(input.mEditable));
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, Selection.getSelectionEnd(input.mEditable));
        press(KeyEvent.KEYCODE_ENTER);
        // Enter performs the editor action set on the EditorInfo.
        assertEquals(Integer.valueOf(EditorInfo.IME_ACTION_DONE), input.lastEditorAction);

        KeyEvent release = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_X);
        // A key release is reported handled, yet it only reaches the key listener and leaves the
        // text as it was.
        assertTrue(keyboard.handleKeyEvent(release));
        assertEquals(Collections.singletonList(release), platformEvents);
        assertEquals("hello world", input.mEditable.toString());
    }
}
