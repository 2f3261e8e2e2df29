/*
 * One public mutable field, first set by the constructor.
 */
package plugin;

/** Holds one value that its owner reads and replaces. */
public class ValueHolder {

    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
