/*
 * A plain holder: the constructor stores settings, key bytes and output prefix as given, with no
 * checks, in final fields.
 */
package aead;

import util.ByteSequence;

/** An AES-GCM key: its checked parameters, its key bytes and the prefix that its ciphertexts start with. */
public class GcmKey {

    public final GcmSettings settings;
    public final ByteSequence keyBytes;
    public final ByteSequence outputPrefix;

    public GcmKey(GcmSettings settings, ByteSequence keyBytes, ByteSequence outputPrefix) {
        this.settings = settings;
        this.keyBytes = keyBytes;
        this.outputPrefix = outputPrefix;
    }
}
