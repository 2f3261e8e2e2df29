// Stand-in for the engine's input connection over an editable text: mEditable is the editable,
// mEditorInfo the field's EditorInfo. Caret moves change the selection; an editor action is kept as
// the last one.
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class InputConnectionAdaptor extends BaseInputConnection {

    public final SpannableStringBuilder mEditable;
    public final EditorInfo mEditorInfo;
    public Integer lastEditorAction;

    public InputConnectionAdaptor(View view, EditorInfo editorInfo, CharSequence text) {
        super(view, true);
        this.mEditable = new SpannableStringBuilder(text);
        this.mEditorInfo = editorInfo;
    }

    @Override
    public Editable getEditable() {
        return mEditable;
    }

    /** Moves the caret one character left or right; with shift the selection's base stays. */
    public boolean handleHorizontalMovement(boolean left, boolean shift) {
        int end = Selection.getSelectionEnd(mEditable);
        if (end < 0) {
            return false;
        }
        // Steps one char, so it can split a surrogate pair, whereas the engine's adaptor moves by
        // grapheme.
        int caret = Math.max(0, Math.min(mEditable.length(), end + (left ? -1 : 1)));
        setSelection(shift ? Selection.getSelectionStart(mEditable) : caret, caret);
        return true;
    }

    /** Moves the caret to the start (up) or the end (down) of this one-line text. */
    public boolean handleVerticalMovement(boolean up, boolean shift) {
        int start = Selection.getSelectionStart(mEditable);
        if (start < 0) {
            return false;
        }
        int caret = up ? 0 : mEditable.length();
        setSelection(shift ? start : caret, caret);
        return true;
    }

    @Override
    public boolean performEditorAction(int action) {
        lastEditorAction = action;
        return true;
    }
}
