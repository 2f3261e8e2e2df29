/*
 * Holds the input stream in one final field that the constructor sets.
 */
package crypto;

import java.io.InputStream;

/** Where a serialized keyset is read from. */
public class KeysetInput {

    public final InputStream stream;

    public KeysetInput(InputStream stream) {
        this.stream = stream;
    }
}
