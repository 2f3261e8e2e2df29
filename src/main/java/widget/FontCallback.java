/*
 * Receives the two outcomes of a font load: the typeface, or failure.
 */
package widget;

import android.graphics.Typeface;

/** Told, on the main looper, how loading a font ended. */
public interface FontCallback {

    void onFontRetrieved(Typeface typeface);

    void onFailed();
}
