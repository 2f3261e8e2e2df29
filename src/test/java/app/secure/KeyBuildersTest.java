/*
 * Checks KeyStoreCipher built with 4 as a builder. It builds AES-EAX, AES-GCM, AES-GCM-SIV,
 * AES-SIV, AES-CMAC and HMAC keys from settings, key material and an optional ID requirement, and
 * AES-CMAC parameters from sizes and a variant. Valid inputs must yield the right output prefix,
 * and mismatches must fail with exact messages.
 */
package app.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import aead.AeadVariant;
import aead.EaxKey;
import aead.EaxSettings;
import aead.GcmKey;
import aead.GcmSettings;
import aead.GcmSivKey;
import aead.GcmSivSettings;
import aessiv.SivKey;
import aessiv.SivSettings;
import aessiv.SivVariant;
import mac.CmacKey;
import mac.CmacSettings;
import mac.HmacKeyEntry;
import mac.HmacSettings;
import mac.MacVariant;
import org.junit.Test;
import plugin.ValueHolder;
import util.ByteSequence;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public class KeyBuildersTest {

    /**
     * payload takes the settings, holder the key bytes wrapped in a ValueHolder, and extra the ID
     * requirement or null.
     */
    private static KeyStoreCipher builder(Object settings, int keyBytes, Integer idRequirement) {
        KeyStoreCipher builder = new KeyStoreCipher(4);
        builder.payload = settings;
        builder.holder = new ValueHolder(ByteSequence.copyFrom(new byte[keyBytes]));
        builder.extra = idRequirement;
        return builder;
    }

    @Test
    public void buildsKeysWithTheirOutputPrefixes() throws Exception {
        EaxSettings eaxSettings = new EaxSettings(16, AeadVariant.EAX_TINK);
        EaxKey eax = builder(eaxSettings, 16, 0x01020304).buildAesEaxKey();
        assertSame(eaxSettings, eax.settings);
        assertEquals(16, eax.keyBytes.bytes.length);
        // TINK variants put 1 and then the ID big-endian, so 0x01020304 gives 1, 1, 2, 3, 4.
        assertArrayEquals(new byte[] {1, 1, 2, 3, 4}, eax.outputPrefix.bytes);
        GcmKey gcm = builder(new GcmSettings(32, AeadVariant.GCM_CRUNCHY), 32, 7).buildAesGcmKey();
        assertEquals(32, gcm.keyBytes.bytes.length);
        // CRUNCHY, like LEGACY below, puts 0 and then the ID, so 7 gives 0, 0, 0, 0, 7.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 7}, gcm.outputPrefix.bytes);
        GcmSivKey gcmSiv = builder(new GcmSivSettings(16, AeadVariant.GCM_SIV_TINK), 16, 9).buildAesGcmSivKey();
        assertArrayEquals(new byte[] {1, 0, 0, 0, 9}, gcmSiv.outputPrefix.bytes);
        SivKey siv = builder(new SivSettings(64, SivVariant.NO_PREFIX), 64, null).buildAesSivKey();
        assertEquals(64, siv.keyBytes.bytes.length);
        // A variant without prefix and a null ID requirement give an empty prefix.
        assertEquals(0, siv.outputPrefix.bytes.length);
        CmacKey cmac = builder(new CmacSettings(32, 16, MacVariant.CMAC_TINK), 32, 0x01020304).buildAesCmacKey();
        assertArrayEquals(new byte[] {1, 1, 2, 3, 4}, cmac.outputPrefix.bytes);
        HmacKeyEntry hmac = builder(new HmacSettings(32, MacVariant.HMAC_LEGACY), 32, 5).buildHmacKey();
        assertArrayEquals(new byte[] {0, 0, 0, 0, 5}, hmac.outputPrefix.bytes);

        KeyStoreCipher parameters = new KeyStoreCipher(4);
        // For parameters, payload is the key size, holder the tag size and extra the variant.
        parameters.payload = 32;
        parameters.holder = 10;
        parameters.extra = MacVariant.HMAC_TINK;
        CmacSettings settings = parameters.buildAesCmacParameters();
        assertEquals(10, settings.tagSizeBytes);
        assertEquals(MacVariant.HMAC_TINK, settings.variant);

        parameters.setKeySize(16);
        // setKeySize stores the size in payload.
        assertEquals(16, parameters.payload);
    }

    @Test
    public void rejectsParametersThatDisagreeWithTheKey() {
        assertMessage("Cannot build without parameters and/or key material",
                builder(null, 16, null)::buildAesEaxKey);
        // The settings ask for 32 bytes, but the material holds 16.
        assertMessage("Key size mismatch", builder(new GcmSettings(32, AeadVariant.GCM_NO_PREFIX), 16, null)::buildAesGcmKey);
        assertMessage("Cannot create key without ID requirement with parameters with ID requirement",
                builder(new HmacSettings(16, MacVariant.HMAC_CRUNCHY), 16, null)::buildHmacKey);
        assertMessage("Cannot create key with ID requirement with parameters without ID requirement",
                builder(new CmacSettings(16, 16, MacVariant.CMAC_NO_PREFIX), 16, 3)::buildAesCmacKey);
        KeyStoreCipher parameters = new KeyStoreCipher(4);
        // The key size is checked before the variant, so an empty builder reports the size first.
        assertMessage("key size not set", parameters::buildAesCmacParameters);
        parameters.payload = 16;
        parameters.holder = 16;
        assertMessage("variant not set", parameters::buildAesCmacParameters);

        InvalidAlgorithmParameterException e = assertThrows(InvalidAlgorithmParameterException.class,
                () -> parameters.setKeySize(24));
        // 24 bytes is 192 bits, and the message names the bit count.
        assertTrue(e.getMessage().contains("192"));
    }

    private static void assertMessage(String message, org.junit.function.ThrowingRunnable build) {
        // assertThrows accepts subclasses, so an InvalidAlgorithmParameterException would match
        // here too.
        assertEquals(message, assertThrows(GeneralSecurityException.class, build).getMessage());
    }
}
