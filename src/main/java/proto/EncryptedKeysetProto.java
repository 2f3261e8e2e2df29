/*
 * Parses Tink's EncryptedKeyset from a stream and exposes only its ciphertext, as a ByteSequence
 * built from a fresh byte array.
 */
package proto;

import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;

import util.ByteSequence;

import java.io.IOException;
import java.io.InputStream;

/** A keyset in encrypted form, over Tink's EncryptedKeyset message. */
public class EncryptedKeysetProto {

    private final EncryptedKeyset proto;

    private EncryptedKeysetProto(EncryptedKeyset proto) {
        this.proto = proto;
    }

    /**
     * Parse errors surface as IOException; the stream is not closed here, so its position and
     * closing stay with the caller.
     */
    public static EncryptedKeysetProto parse(InputStream stream, ExtensionRegistryLite registry) throws IOException {
        return new EncryptedKeysetProto(EncryptedKeyset.parseFrom(stream, registry));
    }

    public ByteSequence encryptedKeyset() {
        return ByteSequence.copyFrom(proto.getEncryptedKeyset().toByteArray());
    }
}
