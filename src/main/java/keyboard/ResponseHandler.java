/*
 * Counts down from the number of responders in the keyboard manager's payload; each answer
 * decrements the count and ORs in its handled flag.
 */
package keyboard;

import android.view.KeyEvent;

import app.secure.KeyStoreCipher;

/**
 * Gathers the answers of all responders to one event. Once every responder answered and none
 * handled it, the event goes to the text input.
 */
public class ResponseHandler {

    private final KeyStoreCipher keyboardManager;
    private final KeyEvent event;
    private int unanswered;
    private boolean handled;

    public ResponseHandler(KeyStoreCipher keyboardManager, KeyEvent event) {
        this.keyboardManager = keyboardManager;
        this.event = event;
        // The payload must be a KeyResponder array. With zero responders no answer ever arrives,
        // so the event never reaches the input.
        this.unanswered = ((KeyResponder[]) keyboardManager.payload).length;
    }

    void onResponse(boolean handledByResponder) {
        unanswered--;
        handled |= handledByResponder;
        if (unanswered == 0 && !handled) {
            keyboardManager.dispatchKeyEventToInput(event);
        }
    }
}
