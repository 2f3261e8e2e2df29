package flow;

import coroutines.ContinuationHandle;

/** A cold stream of values: each collect emits them to the collector in order. */
public interface ValueFlow {

    /** Returns CoroutineMarker.COROUTINE_SUSPENDED when collection suspended. */
    Object collect(ValueCollector collector, ContinuationHandle continuation);
}
