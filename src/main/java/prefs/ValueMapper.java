/*
 * MappingCollector applies it to each looked-up value, null included.
 */
package prefs;

/** Turns a stored value into the value a reader wants. */
public interface ValueMapper {

    Object map(Object value);
}
