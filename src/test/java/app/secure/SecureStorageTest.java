/*
 * Tests KeyStoreCipher as the AES key holder of secure storage. The AES key is kept wrapped in the
 * FlutterSecureKeyStorage preferences under getPrefsKey(), and unwrapped through a_2 with the RSA
 * pair of a key-store alias. Encryption output is a 16-byte IV followed by AES/CBC ciphertext.
 * Before each test, an RSA pair is generated under the alias storage.
 */
package app.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import com.dexterous.flutterlocalnotifications.a_2;
import keystore.AndroidKeyStoreProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void makeDeviceKey() throws Exception {
        // Must run before any getInstance naming the AndroidKeyStore provider, which Robolectric
        // does not provide on its own.
        AndroidKeyStoreProvider.install();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        generator.initialize(new KeyGenParameterSpec.Builder("storage",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setKeySize(2048).build());
        generator.generateKeyPair();
        prefs = context.getSharedPreferences("FlutterSecureKeyStorage", Context.MODE_PRIVATE);
    }

    @Test
    public void storesTheKeyWrappedAndFindsItAgain() throws Exception {
        KeyStoreCipher first = new KeyStoreCipher(context, new a_2("storage"));
        String stored = prefs.getString(first.getPrefsKey(), null);
        KeyStoreCipher second = new KeyStoreCipher(context, new a_2("storage"));
        // The second instance leaves the stored value as it was, so it reused the existing wrapped
        // key instead of making a new one.
        assertEquals(stored, prefs.getString(first.getPrefsKey(), null));

        byte[] plaintext = {1, 2, 3, 4, 5};
        byte[] encrypted = first.encrypt(plaintext);
        // Five bytes pad to one 16-byte block, plus the 16-byte IV, giving 32. Sixteen bytes gain
        // a whole padding block: 16 + 32 = 48.
        assertEquals(32, encrypted.length);
        assertEquals(48, first.encrypt(new byte[16]).length);
        // The leading 16 bytes, the IV, differ between two encryptions of the same plaintext, so
        // each call draws a fresh IV.
        assertFalse(Arrays.equals(Arrays.copyOf(encrypted, 16), Arrays.copyOf(first.encrypt(plaintext), 16)));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // second.extra holds the unwrapped AES key. Decrypting the first instance's output with it
        // proves both instances share one key.
        cipher.init(Cipher.DECRYPT_MODE, (java.security.Key) second.extra,
                new IvParameterSpec(Arrays.copyOf(encrypted, 16)));
        assertArrayEquals(plaintext, cipher.doFinal(encrypted, 16, 16));
    }

    @Test
    public void replacesAStoredValueThatDoesNotUnwrap() throws Exception {
        String name = new KeyStoreCipher(0).getPrefsKey();
        // AAAA cannot be unwrapped, so construction is expected to replace it with a new wrapped
        // key rather than fail.
        prefs.edit().putString(name, "AAAA").commit();
        new KeyStoreCipher(context, new a_2("storage"));
        assertNotEquals("AAAA", prefs.getString(name, null));
    }

    @Test
    public void failsForAnAliasWithNoKeyPair() {
        Exception e = assertThrows(Exception.class, () -> new KeyStoreCipher(context, new a_2("missing")));
        assertEquals("No certificate found under alias: missing", e.getMessage());
    }
}
