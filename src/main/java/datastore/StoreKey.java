/*
 * MappingCollector reads name to pick its value out of each snapshot map.
 */
package datastore;

/** The name under which a value is stored. */
public class StoreKey {

    public final String name;

    public StoreKey(String name) {
        this.name = name;
    }
}
