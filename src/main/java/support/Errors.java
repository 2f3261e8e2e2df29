/*
 * Builds GeneralSecurityException messages by joining a prefix or surrounding text with a value or
 * class name, then throws them. fail uses an unchecked cast so the checked exception escapes
 * methods that don't declare it.
 */
package support;

import java.security.GeneralSecurityException;

/**
 * Throws GeneralSecurityException. Only failFormatted declares it; the others throw it without
 * declaring it, as KeyStoreCipher.rethrow does, so callers need no throws clause.
 */
public final class Errors {

    private Errors() {
    }

    public static void fail(String message) {
        throw Errors.<RuntimeException>sneaky(new GeneralSecurityException(message));
    }

    /**
     * The value comes first in the arguments but is appended, so value 24 with prefix "size "
     * gives "size 24".
     */
    public static void failWithValue(Object value, String prefix) {
        fail(prefix + value);
    }

    public static void failWithClass(Class type, String prefix) {
        fail(prefix + type.getName());
    }

    public static void failFormatted(String before, Object value, String after) throws GeneralSecurityException {
        throw new GeneralSecurityException(before + value + after);
    }

    /**
     * T is inferred as RuntimeException at the call site, so the cast is unchecked and the
     * compiler sees no checked throw.
     */
    private static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
