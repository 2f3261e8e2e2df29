/*
 * A plain holder: the constructor stores GCM-SIV settings, key bytes and output prefix as given,
 * with no checks, in final fields.
 */
package aead;

import util.ByteSequence;

/** An AES-GCM-SIV key: its checked parameters, its key bytes and the prefix that its ciphertexts start with. */
public class GcmSivKey {

    public final GcmSivSettings settings;
    public final ByteSequence keyBytes;
    public final ByteSequence outputPrefix;

    public GcmSivKey(GcmSivSettings settings, ByteSequence keyBytes, ByteSequence outputPrefix) {
        this.settings = settings;
        this.keyBytes = keyBytes;
        this.outputPrefix = outputPrefix;
    }
}
