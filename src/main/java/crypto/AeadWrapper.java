/*
 * wrap builds an Aead that closes over the primitive set and its primary entry, taken from
 * primitiveSet.holder. encrypt uses only the primary entry; decrypt looks up entries by the
 * ciphertext's first five bytes through getKeysetEntries, then falls back to the entries listed
 * under an empty prefix, trying each list through tryEntries. An entry with a fullPrimitive
 * handles its own prefix and sees the whole ciphertext; otherwise the wrapper adds or strips
 * outputPrefix around the plain primitive.
 */
package crypto;

import app.secure.KeyStoreCipher;

import com.google.crypto.tink.Aead;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

/**
 * One Aead over all keys of a primitive set. It encrypts with the primary entry, its output prefix
 * in front. It decrypts with the entries whose prefix the ciphertext starts with, then with the
 * raw entries.
 */
public class AeadWrapper implements WrapperAdapter {

    /**
     * The length of CRUNCHY and TINK output prefixes.
     */
    private static final int PREFIX_SIZE = 5;

    @Override
    public Class inputPrimitiveClass() {
        return Aead.class;
    }

    @Override
    public Object wrap(KeyStoreCipher primitiveSet) {
        // Read once at wrap time, so the returned Aead keeps this primary even if holder changes
        // later.
        PrimitiveEntry primary = (PrimitiveEntry) primitiveSet.holder;
        return new Aead() {
            @Override
            public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
                if (primary.fullPrimitive != null) {
                    return ((Aead) primary.fullPrimitive).encrypt(plaintext, associatedData);
                }
                byte[] ciphertext = ((Aead) primary.primitive).encrypt(plaintext, associatedData);
                // copyOf places the prefix and leaves room that arraycopy fills with the
                // ciphertext: a 5-byte prefix and a 28-byte ciphertext give 33 bytes, and an empty
                // prefix gives the ciphertext bytes alone.
                byte[] result = Arrays.copyOf(primary.outputPrefix, primary.outputPrefix.length + ciphertext.length);
                System.arraycopy(ciphertext, 0, result, primary.outputPrefix.length, ciphertext.length);
                return result;
            }

            @Override
            public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
                // Only ciphertexts longer than a prefix are looked up by prefix; one of 5 bytes or
                // fewer goes straight to the raw entries.
                if (ciphertext.length > PREFIX_SIZE) {
                    byte[] prefix = Arrays.copyOf(ciphertext, PREFIX_SIZE);
                    byte[] plaintext = tryEntries(primitiveSet.getKeysetEntries(prefix), ciphertext, associatedData);
                    if (plaintext != null) {
                        return plaintext;
                    }
                }
                // Raw entries are found under the empty prefix and receive the whole ciphertext.
                byte[] plaintext = tryEntries(primitiveSet.getKeysetEntries(new byte[0]), ciphertext, associatedData);
                if (plaintext != null) {
                    return plaintext;
                }
                throw new GeneralSecurityException("decryption failed");
            }
        };
    }

    /** The plaintext from the first entry that decrypts, or null when none does. */
    private static byte[] tryEntries(List<PrimitiveEntry> entries, byte[] ciphertext, byte[] associatedData) {
        // Entries are tried in list order and the first that decrypts wins; each failure is
        // swallowed so the next entry gets a try.
        for (PrimitiveEntry entry : entries) {
            try {
                if (entry.fullPrimitive != null) {
                    return ((Aead) entry.fullPrimitive).decrypt(ciphertext, associatedData);
                }
                // Strips this entry's own prefix; for a raw entry the length is 0 and the body is
                // the whole ciphertext.
                byte[] body = Arrays.copyOfRange(ciphertext, entry.outputPrefix.length, ciphertext.length);
                return ((Aead) entry.primitive).decrypt(body, associatedData);
            } catch (GeneralSecurityException e) {
                // try the next entry
            }
        }
        return null;
    }
}
