/*
 * Wraps Tink's ProtoKeySerialization and is built only through create, which swaps this package's
 * enums for the Tink values they carry.
 */
package serialization;

import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import proto.MaterialType;
import proto.PrefixType;

import java.security.GeneralSecurityException;

/** A key in its serialized form, over Tink's ProtoKeySerialization. */
public class KeySerialization {

    public final ProtoKeySerialization serialization;

    private KeySerialization(ProtoKeySerialization serialization) {
        this.serialization = serialization;
    }

    public static KeySerialization create(String typeUrl, ByteString value, MaterialType materialType,
            PrefixType prefixType, Integer idRequirement) throws GeneralSecurityException {
        // Any GeneralSecurityException from Tink's create reaches the caller unchanged.
        return new KeySerialization(ProtoKeySerialization.create(
                typeUrl, value, materialType.tink, prefixType.tink, idRequirement));
    }
}
