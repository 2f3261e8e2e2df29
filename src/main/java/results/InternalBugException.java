/*
 * An unchecked exception that keeps the message and cause it is given.
 */
package results;

/** An error that only a bug in this code can cause. */
public class InternalBugException extends RuntimeException {

    public InternalBugException(String message, Throwable cause) {
        super(message, cause);
    }
}
