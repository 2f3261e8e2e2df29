/*
 * Maps raw preference values to the values readers get and filters keys by an optional allow list.
 * decode checks the list marker before the Double marker and returns non-strings untouched.
 */
package prefs;

import encoding.ListEncoder;

import java.util.Set;

public final class PrefsUtils {

    // Opaque markers of the stored format, as KeyStoreCipher writes them.
    private static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";
    private static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";

    private PrefsUtils() {
    }

    /**
     * Turns a stored value into what a reader gets: a list behind the list prefix is decoded, a
     * Double behind the Double prefix parsed; the "!" list form and anything else return as they
     * are.
     */
    public static Object decode(Object stored, ListEncoder encoder) {
        if (stored instanceof String) {
            String value = (String) stored;
            if (value.startsWith(LIST_PREFIX)) {
                // A string with the list marker followed by "!" is returned whole, marker
                // included. Otherwise the marker is stripped and the rest goes to ListEncoder,
                // which gives null for text it cannot decode.
                return value.startsWith(LIST_PREFIX + "!")
                        ? value : encoder.decode(value.substring(LIST_PREFIX.length()));
            }
            if (value.startsWith(DOUBLE_PREFIX)) {
                // A malformed number after the marker throws NumberFormatException.
                return Double.valueOf(value.substring(DOUBLE_PREFIX.length()));
            }
        }
        return stored;
    }

    /** Every key is allowed when there is no allow list; otherwise only the keys it holds. */
    public static boolean isAllowed(String key, Object value, Set allowList) {
        return allowList == null || allowList.contains(key);
    }
}
