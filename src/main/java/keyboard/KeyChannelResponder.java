/*
 * Implements KeyResponder by building a KeyEventChannel on the given messenger and forwarding each
 * event together with its callback. The channel settles the callback when the framework replies.
 */
package keyboard;

import android.view.KeyEvent;

import messaging.Messenger;

import plugin.KeyEventChannel;

/** Asks the framework over the key event channel whether it handles an event. */
public class KeyChannelResponder implements KeyResponder {

    private final KeyEventChannel channel;

    public KeyChannelResponder(Messenger messenger) {
        this.channel = new KeyEventChannel(messenger);
    }

    @Override
    public void handleEvent(KeyEvent event, ResponseCallback callback) {
        channel.sendKeyEvent(event, callback);
    }
}
