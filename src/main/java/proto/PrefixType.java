/*
 * KeyEntry.convert maps Tink's prefix enum onto this one by position, so the order must match.
 * tink holds the value that KeySerialization.create passes on.
 */
package proto;

import com.google.crypto.tink.ProtoKeySerialization;

/** In the order of Tink's OutputPrefixType. */
public enum PrefixType {
    UNKNOWN_PREFIX(ProtoKeySerialization.OutputPrefixType.UNKNOWN_PREFIX),
    TINK(ProtoKeySerialization.OutputPrefixType.TINK),
    LEGACY(ProtoKeySerialization.OutputPrefixType.LEGACY),
    RAW(ProtoKeySerialization.OutputPrefixType.RAW),
    CRUNCHY(ProtoKeySerialization.OutputPrefixType.CRUNCHY);

    public final ProtoKeySerialization.OutputPrefixType tink;

    PrefixType(ProtoKeySerialization.OutputPrefixType tink) {
        this.tink = tink;
    }
}
