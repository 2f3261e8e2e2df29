/*
 * Holds the process-wide registry. Building GLOBAL registers Tink's AEAD configuration and stores
 * an AeadWrapper in the wrapper map under its input class. serializations points at Tink's global
 * serialization registry.
 */
package serialization;

import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.internal.MutableSerializationRegistry;

import crypto.AeadWrapper;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The registry of key parsers and primitive wrappers. The global one, made on first use,
 * registers Tink's AEAD key types and the Aead wrapper.
 */
public final class MutableRegistry {

    public static final MutableRegistry GLOBAL = new MutableRegistry();

    public final AtomicReference<WrapperRegistry> registry = new AtomicReference<>(new WrapperRegistry());
    public final MutableSerializationRegistry serializations = MutableSerializationRegistry.globalInstance();

    private MutableRegistry() {
        try {
            AeadConfig.register();
        } catch (GeneralSecurityException e) {
            // A registration failure becomes ExceptionInInitializerError, since GLOBAL is built
            // during class initialization.
            throw new ExceptionInInitializerError(e);
        }
        AeadWrapper wrapper = new AeadWrapper();
        registry.get().wrappers.put(wrapper.inputPrimitiveClass(), wrapper);
    }
}
