/*
 * A plain holder: the constructor stores settings, key bytes and output prefix as given, with no
 * checks, in final fields.
 */
package aead;

import util.ByteSequence;

/** An AES-EAX key: its checked parameters, its key bytes and the prefix that its ciphertexts start with. */
public class EaxKey {

    public final EaxSettings settings;
    public final ByteSequence keyBytes;
    public final ByteSequence outputPrefix;

    public EaxKey(EaxSettings settings, ByteSequence keyBytes, ByteSequence outputPrefix) {
        this.settings = settings;
        this.keyBytes = keyBytes;
        this.outputPrefix = outputPrefix;
    }
}
