/*
 * Tests KeyStoreCipher wrapped around a TypedArray. getDrawable turns a color value into a
 * ColorDrawable and a drawable reference into a BitmapDrawable, and getFont loads a font by index
 * and reports through FontCallback. attributes() builds background, src and fontFamily in ATTRS
 * order, so indexes 0, 1 and 2 name them.
 */
package app.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import widget.FontCallback;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StyledAttributesTest {

    private static final int[] ATTRS = {android.R.attr.background, android.R.attr.src, android.R.attr.fontFamily};
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> reported = new ArrayList<>();
    private final FontCallback callback = new FontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface) {
            reported.add(typeface);
        }

        @Override
        public void onFailed() {
            reported.add("failed");
        }
    };

    private KeyStoreCipher attributes(String font) {
        return new KeyStoreCipher(context, context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "#ff0000")
                .addAttribute(android.R.attr.src, "@drawable/marker")
                .addAttribute(android.R.attr.fontFamily, font)
                .build(), ATTRS));
    }

    private Typeface font(String font) {
        Typeface typeface = attributes(font).getFont(2, Typeface.NORMAL, callback);
        // Callbacks posted to the main looper run only when it idles; without this step, reported
        // would still be empty when the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return typeface;
    }

    @Test
    public void resolvesDrawablesAndFonts() {
        KeyStoreCipher attributes = attributes("@font/dejavu_sans");
        // #ff0000 parses as opaque red, 0xffff0000.
        assertEquals(0xffff0000, ((ColorDrawable) attributes.getDrawable(0)).getColor());
        assertNotNull(((BitmapDrawable) attributes.getDrawable(1)).getBitmap());
        attributes.recycle();

        Typeface file = font("@font/dejavu_sans");
        assertNotNull(file);
        // Loading the same font again gives the very same Typeface object, and the callback still
        // reports both loads.
        assertSame(file, font("@font/dejavu_sans"));
        Typeface family = font("@font/sans_family");
        assertNotNull(family);
        assertEquals(List.of(file, file, family), reported);
    }

    @Test
    public void failsForValuesThatAreNoFontFiles() {
        // A string resource is no font: getFont returns null and calls onFailed once.
        assertNull(font("@android:string/ok"));
        assertEquals(List.of("failed"), reported);
        // A color resource instead makes getFont throw, and nothing is reported.
        assertThrows(Resources.NotFoundException.class, () -> font("@android:color/black"));
    }
}
