/*
 * Holds a key size in bytes and an AeadVariant, both final and set by the constructor.
 */
package aead;

/** Parameters of an AES-GCM-SIV key. */
public class GcmSivSettings {

    public final int keySizeBytes;
    public final AeadVariant variant;

    public GcmSivSettings(int keySizeBytes, AeadVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }
}
