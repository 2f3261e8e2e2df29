// Stand-in for the engine's text input plugin: b tells whether the input method takes text, j is
// the current input connection. The host sets both.
package io.flutter.plugin.editing;

import android.view.inputmethod.InputConnection;

public class m_2 {

    public final InputMethodState b = new InputMethodState();
    public InputConnection j;

    public static class InputMethodState {

        public boolean acceptingText;

        public boolean isAcceptingText() {
            return acceptingText;
        }
    }
}
