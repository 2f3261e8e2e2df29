package app.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import aead.AeadVariant;
import aead.GcmSettings;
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

    private static KeyStoreCipher builder(Object settings, int keyBytes, Integer idRequirement) {
        KeyStoreCipher builder = new KeyStoreCipher(4);
        builder.payload = settings;
        builder.holder = new ValueHolder(ByteSequence.copyFrom(new byte[keyBytes]));
        builder.extra = idRequirement;
        return builder;
    }

    @Test
    public void buildsKeysWithTheirOutputPrefixes() throws Exception {
        assertNotNull(builder(new GcmSettings(16, AeadVariant.GCM_TINK), 16, 7).buildAesGcmKey());
        assertNotNull(builder(new SivSettings(64, SivVariant.NO_PREFIX), 64, null).buildAesSivKey());
        CmacKey cmac = builder(new CmacSettings(32, 16, MacVariant.CMAC_TINK), 32, 0x01020304).buildAesCmacKey();
        assertArrayEquals(new byte[] {1, 1, 2, 3, 4}, cmac.outputPrefix.bytes);
        HmacKeyEntry hmac = builder(new HmacSettings(32, MacVariant.HMAC_LEGACY), 32, 5).buildHmacKey();
        assertArrayEquals(new byte[] {0, 0, 0, 0, 5}, hmac.outputPrefix.bytes);

        KeyStoreCipher parameters = new KeyStoreCipher(4);
        parameters.payload = 32;
        parameters.holder = 10;
        parameters.extra = MacVariant.HMAC_TINK;
        CmacSettings settings = parameters.buildHmacParameters();
        assertEquals(10, settings.tagSizeBytes);
        assertEquals(MacVariant.HMAC_TINK, settings.variant);

        parameters.setKeySize(16);
        assertEquals(16, parameters.payload);
    }

    @Test
    public void rejectsParametersThatDisagreeWithTheKey() {
        assertMessage("Cannot build without parameters and/or key material",
                builder(null, 16, null)::buildAesEaxKey);
        assertMessage("Key size mismatch", builder(new GcmSettings(32, AeadVariant.GCM_NO_PREFIX), 16, null)::buildAesGcmKey);
        assertMessage("Cannot create key without ID requirement with parameters with ID requirement",
                builder(new HmacSettings(16, MacVariant.HMAC_CRUNCHY), 16, null)::buildHmacKey);
        assertMessage("Cannot create key with ID requirement with parameters without ID requirement",
                builder(new CmacSettings(16, 16, MacVariant.CMAC_NO_PREFIX), 16, 3)::buildAesCmacKey);
        KeyStoreCipher parameters = new KeyStoreCipher(4);
        assertMessage("key size not set", parameters::buildHmacParameters);
        parameters.payload = 16;
        parameters.holder = 16;
        assertMessage("variant not set", parameters::buildHmacParameters);

        InvalidAlgorithmParameterException e = assertThrows(InvalidAlgorithmParameterException.class,
                () -> parameters.setKeySize(24));
        assertTrue(e.getMessage().contains("192"));
    }

    private static void assertMessage(String message, org.junit.function.ThrowingRunnable build) {
        assertEquals(message, assertThrows(GeneralSecurityException.class, build).getMessage());
    }
}
