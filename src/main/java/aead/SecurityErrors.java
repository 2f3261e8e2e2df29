/*
 * Passes the message on to Errors.fail; the private constructor prevents instances.
 */
package aead;

import support.Errors;

/** Throws GeneralSecurityException without declaring it. */
public final class SecurityErrors {

    private SecurityErrors() {
    }

    public static void fail(String message) {
        Errors.fail(message);
    }
}
