/*
 * A read-only view of one Keyset.Key whose enum fields are converted to this package's enums by
 * position.
 */
package proto;

import com.google.crypto.tink.proto.Keyset;

/** One key of a keyset, over Tink's Keyset.Key message. */
public class KeyEntry {

    private final Keyset.Key proto;

    KeyEntry(Keyset.Key proto) {
        this.proto = proto;
    }

    public int keyId() {
        return proto.getKeyId();
    }

    public PrefixType prefixType() {
        return convert(proto.getOutputPrefixType(), PrefixType.class);
    }

    public KeyDataProto keyData() {
        // Builds a new wrapper on every call; no instance is cached.
        return new KeyDataProto(proto.getKeyData());
    }

    public KeyStatus status() {
        return convert(proto.getStatus(), KeyStatus.class);
    }

    public boolean hasKeyData() {
        return proto.hasKeyData();
    }

    /** The constant in the same place of ours; a value this code does not know is the first. */
    static <E extends Enum<E>> E convert(Enum<?> tinkValue, Class<E> type) {
        E[] values = type.getEnumConstants();
        // For example, ordinal 3 from OutputPrefixType gives PrefixType.RAW, while an ordinal of 5
        // or more, past the last constant, gives UNKNOWN_PREFIX.
        return tinkValue.ordinal() < values.length ? values[tinkValue.ordinal()] : values[0];
    }
}
