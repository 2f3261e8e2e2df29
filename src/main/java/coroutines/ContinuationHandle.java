package coroutines;

/** The rest of a suspended computation, resumed when a suspended call completes. */
public interface ContinuationHandle {
}
