/*
 * Stores the two sizes and the variant in final fields that are set once.
 */
package mac;

/** Key size, tag size and variant of a MAC key. */
public class CmacSettings {

    public final int keySizeBytes;
    public final int tagSizeBytes;
    public final MacVariant variant;

    public CmacSettings(Integer keySizeBytes, Integer tagSizeBytes, MacVariant variant) {
        // The boxed Integer arguments are unboxed here, so passing null throws
        // NullPointerException.
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
    }
}
