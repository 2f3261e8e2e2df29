/*
 * Sits between a flow of snapshot maps and a downstream collector. Each emission looks up the
 * key's name, runs the value (null when absent) through the mapper and forwards the result with
 * the same continuation.
 */
package flow;

import coroutines.ContinuationHandle;
import datastore.StoreKey;
import prefs.ValueMapper;

import java.util.Map;

/**
 * Takes preference snapshots (maps from key name to stored value), picks the value of its key
 * from each, maps it and passes the result downstream.
 */
public class MappingCollector implements ValueCollector {

    private final ValueCollector downstream;
    private final StoreKey key;
    private final ValueMapper mapper;

    public MappingCollector(ValueCollector downstream, StoreKey key, ValueMapper mapper) {
        this.downstream = downstream;
        this.key = key;
        this.mapper = mapper;
    }

    @Override
    public Object emit(Object snapshot, ContinuationHandle continuation) {
        // A snapshot that is not a Map throws ClassCastException here; the downstream result is
        // returned as is.
        return downstream.emit(mapper.map(((Map) snapshot).get(key.name)), continuation);
    }
}
