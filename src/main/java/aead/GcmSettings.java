/*
 * Holds a key size in bytes and an AeadVariant, both final and set by the constructor.
 */
package aead;

/** Parameters of an AES-GCM key. */
public class GcmSettings {

    public final int keySizeBytes;
    public final AeadVariant variant;

    public GcmSettings(int keySizeBytes, AeadVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }
}
