/*
 * Checks AES key lengths given in bytes and allows only 16 and 32.
 */
package subtle;

import java.security.InvalidAlgorithmParameterException;

public final class AesKeySizes {

    private AesKeySizes() {
    }

    /** Accepts 16 and 32 bytes; the message gives the rejected size in bits. */
    public static void validate(int sizeInBytes) throws InvalidAlgorithmParameterException {
        if (sizeInBytes != 16 && sizeInBytes != 32) {
            // For example, 24 bytes is rejected and the message reports 192 bits, since the size
            // is multiplied by 8.
            throw new InvalidAlgorithmParameterException(String.format(
                    "invalid key size %d; only 128-bit and 256-bit AES keys are supported",
                    sizeInBytes * 8));
        }
    }
}
