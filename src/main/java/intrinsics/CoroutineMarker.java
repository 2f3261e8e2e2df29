/*
 * With a single constant, callers can test for suspension by identity using ==.
 */
package intrinsics;

public enum CoroutineMarker {
    /** Returned instead of a result by a call that suspended. */
    COROUTINE_SUSPENDED
}
