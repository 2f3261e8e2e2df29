/*
 * Pairs a stored string with its ListEncoding tag in final fields that are set once.
 */
package prefs;

/** A stored string and the form its list is kept in. */
public class EncodedValue {

    public final String value;
    public final ListEncoding type;

    public EncodedValue(String value, ListEncoding type) {
        this.value = value;
        this.type = type;
    }
}
