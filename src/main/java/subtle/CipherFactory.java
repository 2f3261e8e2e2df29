/*
 * Holds a Policy that maps a transformation name to an engine. CIPHER's policy is
 * Cipher.getInstance, and the private constructor leaves CIPHER as the only factory.
 */
package subtle;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/** Makes JCE engines through a policy that picks their provider. */
public final class CipherFactory {

    /** Looks an engine up by its transformation name. */
    public interface Policy {
        Object getInstance(String transformation) throws GeneralSecurityException;
    }

    /** Ciphers from the first installed provider that offers the transformation. */
    public static final CipherFactory CIPHER = new CipherFactory(Cipher::getInstance);

    public final Policy policy;

    private CipherFactory(Policy policy) {
        this.policy = policy;
    }
}
