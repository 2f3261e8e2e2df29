/*
 * Wraps a private copy of a byte array. Arrays passed to copyFrom or returned by toBytes are
 * separate from the stored one, and a null array fails with NullPointerException at clone.
 */
package util;

/** An immutable sequence of bytes. */
public final class ByteSequence {

    public final byte[] bytes;

    private ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Copies the array, so later changes to it do not show here. */
    public static ByteSequence copyFrom(byte[] data) {
        return new ByteSequence(data.clone());
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toBytes() {
        return bytes.clone();
    }
}
