/*
 * Pairs CMAC settings with the output prefix bytes in final fields, holding the prefix as a
 * ByteSequence.
 */
package mac;

import util.ByteSequence;

/** An AES-CMAC key: its parameters and the prefix that its tags start with. */
public class CmacKey {

    public final CmacSettings settings;
    public final ByteSequence outputPrefix;

    public CmacKey(CmacSettings settings, ByteSequence outputPrefix) {
        this.settings = settings;
        this.outputPrefix = outputPrefix;
    }
}
