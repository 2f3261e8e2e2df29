/*
 * Its single constant serves as a non-null result for calls that have none.
 */
package results;

/** The result of a call that completed with no value. */
public enum VoidResult {
    INSTANCE
}
