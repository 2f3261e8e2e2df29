/*
 * Copies collections into new mutable containers; toSet keeps the first of duplicate elements, so
 * [b, a, b] gives {b, a}.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** A set of the list's elements, in list order. */
    public static Set toSet(List list) {
        return new LinkedHashSet(list);
    }

    /**
     * The list follows the collection's iteration order.
     */
    public static List toList(Collection collection) {
        return new ArrayList(collection);
    }
}
