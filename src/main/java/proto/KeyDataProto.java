/*
 * A read-only view of a KeyData message that only the proto package can construct. materialType
 * maps the Tink enum by ordinal through KeyEntry.convert.
 */
package proto;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;

/** The type URL and serialized material of a key, over Tink's KeyData message. */
public class KeyDataProto {

    private final KeyData proto;

    KeyDataProto(KeyData proto) {
        this.proto = proto;
    }

    public String typeUrl() {
        return proto.getTypeUrl();
    }

    public ByteString value() {
        return proto.getValue();
    }

    public MaterialType materialType() {
        return KeyEntry.convert(proto.getKeyMaterialType(), MaterialType.class);
    }
}
