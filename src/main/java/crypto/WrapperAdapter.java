/*
 * Implementations are registered in WrapperRegistry under their inputPrimitiveClass, which is the
 * lookup key for wrap.
 */
package crypto;

import app.secure.KeyStoreCipher;

import java.security.GeneralSecurityException;

/** Turns a primitive set (a kind-3 KeyStoreCipher) into one primitive of the same class. */
public interface WrapperAdapter {

    Class inputPrimitiveClass();

    Object wrap(KeyStoreCipher primitiveSet) throws GeneralSecurityException;
}
