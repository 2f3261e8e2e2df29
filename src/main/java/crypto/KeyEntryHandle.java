/*
 * Holds one parsed key in a single final field that the constructor sets once.
 */
package crypto;

/** The parsed key at one position of a keyset. */
public class KeyEntryHandle {

    public final KeyObject key;

    public KeyEntryHandle(KeyObject key) {
        this.key = key;
    }
}
