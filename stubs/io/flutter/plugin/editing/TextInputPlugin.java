// Stand-in for the engine's text input plugin: mImm tells whether the input method takes text,
// lastInputConnection is the current input connection. The host sets both.
package io.flutter.plugin.editing;

import android.view.inputmethod.InputConnection;

public class TextInputPlugin {

    /**
     * A settable flag, whereas the engine's field is the system InputMethodManager.
     */
    public final InputMethodState mImm = new InputMethodState();
    public InputConnection lastInputConnection;

    public static class InputMethodState {

        public boolean acceptingText;

        public boolean isAcceptingText() {
            return acceptingText;
        }
    }
}
