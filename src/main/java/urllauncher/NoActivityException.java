/*
 * Unchecked, so launch paths can throw it without declaring it; the message is fixed.
 */
package urllauncher;

/** Thrown when a URL is to be launched while there is no activity to launch it from. */
public class NoActivityException extends RuntimeException {

    public NoActivityException() {
        super("Launching a URL requires a foreground activity.");
    }
}
