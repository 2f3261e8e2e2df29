// Stand-in for the engine's input connection over an editable text: d is the editable, e the
// field's EditorInfo. Caret moves change the selection; an editor action is kept as the last one.
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class c_2 extends BaseInputConnection {

    public final SpannableStringBuilder d;
    public final EditorInfo e;
    public Integer lastEditorAction;

    public c_2(View view, EditorInfo editorInfo, CharSequence text) {
        super(view, true);
        this.d = new SpannableStringBuilder(text);
        this.e = editorInfo;
    }

    @Override
    public Editable getEditable() {
        return d;
    }

    /** Moves the caret one character left or right; with shift the selection's base stays. */
    public boolean d(boolean left, boolean shift) {
        int end = Selection.getSelectionEnd(d);
        if (end < 0) {
            return false;
        }
        int caret = Math.max(0, Math.min(d.length(), end + (left ? -1 : 1)));
        setSelection(shift ? Selection.getSelectionStart(d) : caret, caret);
        return true;
    }

    /** Moves the caret to the start (up) or the end (down) of this one-line text. */
    public boolean e(boolean up, boolean shift) {
        int start = Selection.getSelectionStart(d);
        if (start < 0) {
            return false;
        }
        int caret = up ? 0 : d.length();
        setSelection(shift ? start : caret, caret);
        return true;
    }

    @Override
    public boolean performEditorAction(int action) {
        lastEditorAction = action;
        return true;
    }
}
