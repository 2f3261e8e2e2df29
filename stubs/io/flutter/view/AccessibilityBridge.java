// Stand-in for the engine's accessibility bridge: only its semantics actions, each with its bit value.
package io.flutter.view;

public class AccessibilityBridge {

    public enum Action {
        TAP(1),
        LONG_PRESS(1 << 1),
        SCROLL_UP(1 << 4),
        SCROLL_DOWN(1 << 5),
        SET_TEXT(1 << 21);

        public final int value;

        Action(int value) {
            this.value = value;
        }
    }
}
