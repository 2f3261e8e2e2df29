/*
 * Mirrors Tink's key material types in the same order, because KeyEntry.convert matches by
 * ordinal. Each constant carries the matching ProtoKeySerialization value that serializations are
 * built with.
 */
package proto;

import com.google.crypto.tink.ProtoKeySerialization;

/** In the order of Tink's KeyData.KeyMaterialType. */
public enum MaterialType {
    UNKNOWN_KEYMATERIAL(ProtoKeySerialization.KeyMaterialType.UNKNOWN_KEYMATERIAL),
    SYMMETRIC(ProtoKeySerialization.KeyMaterialType.SYMMETRIC),
    ASYMMETRIC_PRIVATE(ProtoKeySerialization.KeyMaterialType.ASYMMETRIC_PRIVATE),
    ASYMMETRIC_PUBLIC(ProtoKeySerialization.KeyMaterialType.ASYMMETRIC_PUBLIC),
    REMOTE(ProtoKeySerialization.KeyMaterialType.REMOTE);

    public final ProtoKeySerialization.KeyMaterialType tink;

    MaterialType(ProtoKeySerialization.KeyMaterialType tink) {
        this.tink = tink;
    }
}
