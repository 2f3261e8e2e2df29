/*
 * Adds nothing to LruCache; maxSize counts entries, since LruCache sizes each entry as 1 by
 * default.
 */
package cache;

import android.util.LruCache;

/** A bounded map that drops the least recently used entry first. */
public class LruMap<K, V> extends LruCache<K, V> {

    public LruMap(int maxSize) {
        super(maxSize);
    }
}
