/*
 * Holds a key size in bytes and a SivVariant, both final and set by the constructor.
 */
package aessiv;

/** Parameters of an AES-SIV key. */
public class SivSettings {

    public final int keySizeBytes;
    public final SivVariant variant;

    public SivSettings(int keySizeBytes, SivVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }
}
