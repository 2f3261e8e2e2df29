/*
 * Checks that KeyStoreCipher reads a Tink keyset, plain or encrypted by a master AEAD, into a
 * handle whose AEAD holds every key. It also checks that broken keysets fail with exact messages.
 * Single-key keysets built with Tink's own API serve as reference encryptors, so the combined AEAD
 * must decrypt what each key made alone.
 */
package app.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.RegistryConfiguration;
import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import crypto.KeysetInput;
import org.junit.BeforeClass;
import org.junit.Test;
import proto.KeysetProto;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;

public class KeysetTest {

    private static final byte[] PLAINTEXT = "keyset".getBytes(StandardCharsets.UTF_8);
    private static final byte[] AD = new byte[] {1, 2};
    private static Keyset keyset;
    private static Aead master;

    /**
     * Two AES-GCM keys: 42 with the TINK prefix, the primary, and 43 without prefix. The master key
     * that encrypts them is read through KeyStoreCipher first, so that it registers Tink's AEAD types.
     */
    @BeforeClass
    public static void makeKeysets() throws Exception {
        master = (Aead) KeyStoreCipher.fromProtoKeyset(new KeysetProto(Keyset.newBuilder()
                .addKey(aesGcmKey(7, OutputPrefixType.TINK)).setPrimaryKeyId(7).build())).getPrimitive(Aead.class);
        keyset = Keyset.newBuilder().addKey(aesGcmKey(42, OutputPrefixType.TINK))
                .addKey(aesGcmKey(43, OutputPrefixType.RAW)).setPrimaryKeyId(42).build();
    }

    static Keyset.Key aesGcmKey(int id, OutputPrefixType prefix) {
        // The bytes are random, so keys differ between runs and the tests check round trips rather
        // than fixed ciphertexts.
        byte[] value = new byte[16];
        new SecureRandom().nextBytes(value);
        return Keyset.Key.newBuilder().setKeyId(id).setStatus(KeyStatusType.ENABLED).setOutputPrefixType(prefix)
                .setKeyData(KeyData.newBuilder().setTypeUrl("type.googleapis.com/google.crypto.tink.AesGcmKey")
                        .setKeyMaterialType(KeyData.KeyMaterialType.SYMMETRIC)
                        .setValue(AesGcmKey.newBuilder().setKeyValue(ByteString.copyFrom(value)).build().toByteString()))
                .build();
    }

    @Test
    public void readsAnEncryptedKeysetIntoAnAeadOfAllItsKeys() throws Exception {
        // The keyset is encrypted with empty associated data, which the reader must pass back to
        // master::decrypt.
        byte[] encrypted = EncryptedKeyset.newBuilder()
                .setEncryptedKeyset(ByteString.copyFrom(master.encrypt(keyset.toByteArray(), new byte[0])))
                .build().toByteArray();
        KeyStoreCipher handle = KeyStoreCipher.readKeyset(
                new KeysetInput(new ByteArrayInputStream(encrypted)), master::decrypt);
        assertFalse(((List) handle.holder).contains(null));
        Aead aead = (Aead) handle.getPrimitive(Aead.class);

        for (int i = 0; i < 2; i++) {
            // Key i alone is made its own primary: the TINK key 42 on the first pass, the RAW key
            // 43 on the second.
            Keyset alone = keyset.toBuilder().clearKey().addKey(keyset.getKey(i))
                    .setPrimaryKeyId(keyset.getKey(i).getKeyId()).build();
            Aead single = CleartextKeysetHandle.fromKeyset(alone).getPrimitive(RegistryConfiguration.get(), Aead.class);
            // The combined AEAD finds the TINK key by its prefix and must still decrypt the RAW
            // ciphertext, which has no prefix.
            assertArrayEquals(PLAINTEXT, aead.decrypt(single.encrypt(PLAINTEXT, AD), AD));
        }
        byte[] ciphertext = aead.encrypt(PLAINTEXT, AD);
        // Encryption uses primary 42, so the prefix is 1 and then 0, 0, 0, 42 big-endian, and byte
        // 4 holds 42.
        assertEquals(1, ciphertext[0]);
        assertEquals(42, ciphertext[4]);
        // Associated data other than what encryption used must fail.
        assertThrows(GeneralSecurityException.class, () -> aead.decrypt(ciphertext, new byte[0]));

        String info = handle.toString();
        assertTrue(info, info.contains("key_id: 42") && info.contains("key_id: 43"));
        // The description lists key IDs but leaves out key data, so key material does not appear.
        assertFalse(info, info.contains("key_data"));
    }

    @Test
    public void rejectsBrokenKeysets() throws Exception {
        // A keyset with no keys is refused when read.
        assertMessage("empty keyset", () -> KeyStoreCipher.fromProtoKeyset(new KeysetProto(Keyset.getDefaultInstance())));
        assertMessage("invalid keyset, corrupted key material", () -> KeyStoreCipher.readKeyset(
                new KeysetInput(new ByteArrayInputStream(EncryptedKeyset.newBuilder()
                        .setEncryptedKeyset(ByteString.copyFrom(new byte[] {1})).build().toByteArray())),
                (ciphertext, ad) -> new byte[] {(byte) 0xff, (byte) 0xff}));

        Keyset.Builder disabled = keyset.toBuilder();
        disabled.setKey(0, disabled.getKey(0).toBuilder().setStatus(KeyStatusType.DISABLED));
        disabled.setKey(1, disabled.getKey(1).toBuilder().setStatus(KeyStatusType.DISABLED));
        // With both keys disabled, no key is usable.
        assertMessage("keyset must contain at least one ENABLED key", () -> primitive(disabled.build(), Aead.class));
        assertMessage("keyset doesn't contain a valid primary key",
                () -> primitive(keyset.toBuilder().setPrimaryKeyId(7).build(), Aead.class));
        Keyset.Builder twice = keyset.toBuilder();
        twice.setKey(1, twice.getKey(1).toBuilder().setKeyId(42));
        // Giving key 43 the ID 42 makes two keys match the primary ID.
        assertMessage("keyset contains multiple primary keys", () -> primitive(twice.build(), Aead.class));
        // The AES-GCM keys have no Mac wrapper, so asking for a Mac fails.
        assertMessage("No wrapper found for com.google.crypto.tink.Mac", () -> primitive(keyset, Mac.class));
    }

    private static Object primitive(Keyset keyset, Class type) throws GeneralSecurityException {
        return KeyStoreCipher.fromProtoKeyset(new KeysetProto(keyset)).getPrimitive(type);
    }

    private static void assertMessage(String message, org.junit.function.ThrowingRunnable run) {
        // Messages are compared exactly, so any change to their wording breaks these tests.
        assertEquals(message, assertThrows(GeneralSecurityException.class, run).getMessage());
    }
}
