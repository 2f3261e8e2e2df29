/*
 * Holds HmacSettings and a ByteSequence prefix in final fields, mirroring CmacKey for HMAC.
 */
package mac;

import util.ByteSequence;

/** An HMAC key: its parameters and the prefix that its tags start with. */
public class HmacKeyEntry {

    public final HmacSettings settings;
    public final ByteSequence outputPrefix;

    public HmacKeyEntry(HmacSettings settings, ByteSequence outputPrefix) {
        this.settings = settings;
        this.outputPrefix = outputPrefix;
    }
}
