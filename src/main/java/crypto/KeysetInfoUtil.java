/*
 * Builds a Tink KeysetInfo from a parsed keyset. It copies the primary key ID and, for each key in
 * list order, only the metadata fields, never the key data value.
 */
package crypto;

import com.google.crypto.tink.proto.KeysetInfo;
import com.google.crypto.tink.proto.Keyset;

import proto.KeysetProto;

/** Describes a keyset without its key material. */
public final class KeysetInfoUtil {

    private KeysetInfoUtil() {
    }

    /** The primary key ID and, per key, its type URL, status, output prefix type and ID. */
    public static KeysetInfo getKeysetInfo(KeysetProto keyset) {
        KeysetInfo.Builder info = KeysetInfo.newBuilder().setPrimaryKeyId(keyset.primaryKeyId());
        // There is one KeyInfo per key, in the keyset's order, so an empty keyset yields info
        // holding only the primary key ID.
        for (Keyset.Key key : keyset.proto.getKeyList()) {
            info.addKeyInfo(KeysetInfo.KeyInfo.newBuilder()
                    .setTypeUrl(key.getKeyData().getTypeUrl())
                    .setStatus(key.getStatus())
                    .setOutputPrefixType(key.getOutputPrefixType())
                    .setKeyId(key.getKeyId())
                    .build());
        }
        return info.build();
    }
}
