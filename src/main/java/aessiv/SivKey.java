/*
 * A plain holder: the constructor stores settings, key bytes and output prefix as given, with no
 * checks, in final fields.
 */
package aessiv;

import util.ByteSequence;

/** An AES-SIV key: its checked parameters, its key bytes and the prefix that its ciphertexts start with. */
public class SivKey {

    public final SivSettings settings;
    public final ByteSequence keyBytes;
    public final ByteSequence outputPrefix;

    public SivKey(SivSettings settings, ByteSequence keyBytes, ByteSequence outputPrefix) {
        this.settings = settings;
        this.keyBytes = keyBytes;
        this.outputPrefix = outputPrefix;
    }
}
