/*
 * Wraps a Tink Keyset message, parsed from bytes with an extension registry. It exposes the key
 * count, the primary ID and the keys as KeyEntry views.
 */
package proto;

import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/** A keyset: its keys and the ID of its primary key, over Tink's Keyset message. */
public class KeysetProto {

    public final Keyset proto;

    public KeysetProto(Keyset proto) {
        this.proto = proto;
    }

    public static KeysetProto parse(byte[] serialized, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return new KeysetProto(Keyset.parseFrom(serialized, registry));
    }

    public int keyCount() {
        return proto.getKeyCount();
    }

    public List<KeyEntry> keyList() {
        // A fresh list is built on each call, sized to the key count, so changing it does not
        // touch the keyset.
        List<KeyEntry> keys = new ArrayList<>(proto.getKeyCount());
        for (Keyset.Key key : proto.getKeyList()) {
            keys.add(new KeyEntry(key));
        }
        return keys;
    }

    public KeyEntry key(int index) {
        // An index outside 0 to keyCount minus one makes the protobuf accessor throw.
        return new KeyEntry(proto.getKey(index));
    }

    public int primaryKeyId() {
        return proto.getPrimaryKeyId();
    }
}
