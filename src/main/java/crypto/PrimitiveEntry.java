/*
 * Bundles a primitive-set entry's two primitive forms, its output prefix bytes and its key ID in
 * final fields.
 */
package crypto;

/**
 * One key of a primitive set: its full primitive (which writes and checks the output prefix
 * itself) and its legacy primitive (which does not), either of which may be null.
 */
public class PrimitiveEntry {

    public final Object fullPrimitive;
    public final Object primitive;
    public final byte[] outputPrefix;
    public final int keyId;

    public PrimitiveEntry(Object fullPrimitive, Object primitive, byte[] outputPrefix, int keyId) {
        this.fullPrimitive = fullPrimitive;
        this.primitive = primitive;
        // The array is stored as passed, not copied, so later changes to the caller's array show
        // here.
        this.outputPrefix = outputPrefix;
        this.keyId = keyId;
    }
}
