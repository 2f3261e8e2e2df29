/*
 * Forwards a single handled flag to its ResponseHandler and refuses any second call.
 */
package keyboard;

/** The one answer of one responder to one event. */
public class ResponseCallback {

    private final ResponseHandler handler;
    private boolean answered;

    public ResponseCallback(ResponseHandler handler) {
        this.handler = handler;
    }

    public void onKeyEventHandled(boolean handled) {
        if (answered) {
            throw new IllegalStateException("A key event response must be given exactly once");
        }
        // The flag is set before the handler is called, so a re-entrant second answer also fails
        // instead of reaching the handler.
        answered = true;
        handler.onResponse(handled);
    }
}
