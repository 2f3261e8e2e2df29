/*
 * Carries one Tink Key in a final field that the constructor sets once.
 */
package crypto;

import com.google.crypto.tink.Key;

/** A parsed key. */
public class KeyObject {

    public final Key key;

    public KeyObject(Key key) {
        this.key = key;
    }
}
