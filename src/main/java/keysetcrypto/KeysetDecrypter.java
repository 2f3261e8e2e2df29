/*
 * Returns the plaintext keyset bytes for the given ciphertext and associated data, or throws
 * GeneralSecurityException.
 */
package keysetcrypto;

import java.security.GeneralSecurityException;

/** Decrypts an encrypted keyset; the caller hands in the AEAD that encrypted it. */
public interface KeysetDecrypter {

    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
