/*
 * Lets byte arrays act as hash map keys; the constructor clones the array, so later changes to the
 * caller's array cannot alter equality or hash.
 */
package crypto;

import java.util.Arrays;

/** A byte array as a map key, equal to another by content. */
public final class BytesKey {

    private final byte[] bytes;

    public BytesKey(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BytesKey && Arrays.equals(bytes, ((BytesKey) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
