/*
 * Static helpers with no shared state: block arithmetic used for CMAC subkeys, and a parser for
 * font-family XML resources. The xor helpers return new arrays and leave their inputs unchanged.
 */
package common;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import font.FontFamilyEntry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class SharedUtils {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private SharedUtils() {
    }

    /**
     * Doubles a 16-byte block in GF(2^128), as CMAC derives its subkeys: a left shift by one bit,
     * then 0x87 xored into the last byte when the shifted-out top bit was set.
     */
    public static byte[] doubleBlock(byte[] block) {
        byte[] result = new byte[16];
        // Each byte shifts left and takes the top bit of the next byte as its lowest bit; the last
        // byte has no next byte, so it takes 0.
        for (int i = 0; i < 15; i++) {
            result[i] = (byte) ((block[i] << 1) | ((block[i + 1] & 0xff) >>> 7));
        }
        result[15] = (byte) (block[15] << 1);
        // The bit shifted out of block[0] decides the reduction: 80 00 … 00 doubles to 00 … 00 87,
        // while 00 … 01 simply becomes 00 … 02.
        if ((block[0] & 0x80) != 0) {
            result[15] ^= (byte) 0x87;
        }
        return result;
    }

    public static byte[] xor(byte[] a, byte[] b) {
        // Uses the length of a; b must be at least as long, or the loop throws
        // ArrayIndexOutOfBoundsException.
        return xorRange(a, 0, b, 0, a.length);
    }

    /** Xors len bytes of a from offsetA with len bytes of b from offsetB into a new array. */
    public static byte[] xorRange(byte[] a, int offsetA, byte[] b, int offsetB, int len) {
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (a[offsetA + i] ^ b[offsetB + i]);
        }
        return result;
    }

    /**
     * Reads a font-family resource: each font child names a font resource with its weight and
     * style. Returns null when the document's root is not a font-family tag.
     */
    public static FontFamilyEntry parseFontFamily(XmlResourceParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        int type;
        // Skips everything before the first start tag, or stops at the end of an empty document.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }
        if (type != XmlPullParser.START_TAG || !parser.getName().equals("font-family")) {
            return null;
        }
        FontFamilyEntry family = new FontFamilyEntry();
        // The family's own depth marks its closing tag; the loop below ends at the first END_TAG
        // at this depth or shallower.
        int depth = parser.getDepth();
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            if (type == XmlPullParser.START_TAG && parser.getName().equals("font")) {
                // 0 is the default for a missing attribute, and 0 is never a valid resource id, so
                // such fonts are skipped.
                int resourceId = parser.getAttributeResourceValue(ANDROID_NS, "font", 0);
                if (resourceId != 0) {
                    // Weight defaults to 400, and a fontStyle value of 1 counts as italic.
                    family.fonts.add(new FontFamilyEntry.Font(
                            resourceId,
                            parser.getAttributeIntValue(ANDROID_NS, "fontWeight", 400),
                            parser.getAttributeIntValue(ANDROID_NS, "fontStyle", 0) == 1));
                }
            }
        }
        return family;
    }
}
