/*
 * Offers two routes from a key to a primitive object. One goes from a type URL and serialized
 * bytes through Tink's Registry; the other goes from a parsed key through the global
 * MutablePrimitiveRegistry.
 */
package crypto;

import com.google.crypto.tink.Registry;
import com.google.crypto.tink.internal.MutablePrimitiveRegistry;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.security.GeneralSecurityException;

/** Makes primitives from keys with the key managers and constructors Tink has registered. */
public final class PrimitiveRegistry {

    private PrimitiveRegistry() {
    }

    /** The primitive of a serialized key, without output prefix handling. */
    public static Object getPrimitive(String typeUrl, ByteString value, Class primitiveClass)
            throws GeneralSecurityException {
        // Delegates unchanged, so any GeneralSecurityException from the registry reaches the
        // caller.
        return Registry.getPrimitive(typeUrl, value, primitiveClass);
    }

    /** The primitive of a parsed key; it handles the key's output prefix itself. */
    public static Object getFullPrimitive(KeyObject key, Class primitiveClass) throws GeneralSecurityException {
        // Unwraps the KeyObject to the Tink Key that the registry expects.
        return MutablePrimitiveRegistry.globalInstance().getPrimitive(key.key, primitiveClass);
    }
}
