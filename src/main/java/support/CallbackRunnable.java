/*
 * Carries a font callback and a typeface so that a handler can post the report; run passes the
 * typeface to onFontRetrieved.
 */
package support;

import android.graphics.Typeface;

import widget.FontCallback;

/** Posted to report a loaded font; kind 2 is the font callback's success. */
public class CallbackRunnable implements Runnable {

    private final int kind;
    private final FontCallback callback;
    private final Typeface typeface;

    public CallbackRunnable(int kind, FontCallback callback, Typeface typeface) {
        this.kind = kind;
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onFontRetrieved(typeface);
    }
}
