/*
 * A singleton that turns a KeySerialization into a KeyObject through the serialization registry of
 * MutableRegistry.GLOBAL, so first use also runs that registry's setup.
 */
package serialization;

import com.google.crypto.tink.InsecureSecretKeyAccess;

import crypto.KeyObject;

import java.security.GeneralSecurityException;

/** Parses serialized keys with the parsers of the global registry. */
public final class KeyParserRegistry {

    public static final KeyParserRegistry INSTANCE = new KeyParserRegistry();

    private KeyParserRegistry() {
    }

    /** Fails when no parser handles the key's type URL. */
    public KeyObject parseKey(KeySerialization serialization) throws GeneralSecurityException {
        // InsecureSecretKeyAccess lets the parser read secret key material.
        return new KeyObject(MutableRegistry.GLOBAL.serializations.parseKey(
                serialization.serialization, InsecureSecretKeyAccess.get()));
    }
}
