/*
 * Unlike CmacSettings, it has no tag size and takes the key size as a primitive int.
 */
package mac;

/** Parameters of an HMAC key. */
public class HmacSettings {

    public final int keySizeBytes;
    public final MacVariant variant;

    public HmacSettings(int keySizeBytes, MacVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }
}
