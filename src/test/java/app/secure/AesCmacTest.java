/*
 * Checks computeAesCmac on a KeyStoreCipher built from a 16-byte key against published tags for
 * messages of 0, 16, 40 and 64 bytes. It then checks that a shorter output is a prefix of the tag
 * and that bad sizes are rejected.
 */
package app.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

/** RFC 4493, section 4: AES-128 test vectors. */
public class AesCmacTest {

    private static final byte[] KEY = hex("2b7e151628aed2a6abf7158809cf4f3c");
    private static final byte[] MESSAGE = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51"
            + "30c81c46a35ce411e5fbc1191a0a52eff69f2445df4f9b17ad2b417be66c3710");

    @Test
    public void matchesTheRfcVectors() {
        KeyStoreCipher prf = new KeyStoreCipher(KEY);
        assertArrayEquals(hex("bb1d6929e95937287fa37d129b756746"), prf.computeAesCmac(new byte[0], 16));
        assertArrayEquals(hex("070a16b46b4d4144f79bdd9dd04a287c"), prf.computeAesCmac(Arrays.copyOf(MESSAGE, 16), 16));
        assertArrayEquals(hex("dfa66747de9ae63030ca32611497c827"), prf.computeAesCmac(Arrays.copyOf(MESSAGE, 40), 16));
        assertArrayEquals(hex("51f0bebf7e3b9d92fc49741779363cfe"), prf.computeAesCmac(MESSAGE, 16));
        // Asking for 4 bytes returns the first 4 bytes of the full 16-byte tag above.
        assertArrayEquals(hex("51f0bebf"), prf.computeAesCmac(MESSAGE, 4));
    }

    @Test
    public void rejectsLongOutputsAndOtherKeySizes() {
        // 17 bytes exceeds the 16-byte tag, and a 24-byte key is refused already in the
        // constructor.
        assertThrows(InvalidAlgorithmParameterException.class, () -> new KeyStoreCipher(KEY).computeAesCmac(MESSAGE, 17));
        assertThrows(InvalidAlgorithmParameterException.class, () -> new KeyStoreCipher(new byte[24]));
    }

    static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        // Two hex digits make each byte: "ff" parses to 255 and the cast gives -1.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
