/*
 * KeyChannelResponder implements this by sending the event to the framework over a channel.
 */
package keyboard;

import android.view.KeyEvent;

/** Decides whether the framework handles a key event; answers through the callback once. */
public interface KeyResponder {

    void handleEvent(KeyEvent event, ResponseCallback callback);
}
