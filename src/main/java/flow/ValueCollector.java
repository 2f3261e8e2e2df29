package flow;

import coroutines.ContinuationHandle;

/** What a flow emits to. */
public interface ValueCollector {

    /** Returns CoroutineMarker.COROUTINE_SUSPENDED when the emission suspended. */
    Object emit(Object value, ContinuationHandle continuation);
}
