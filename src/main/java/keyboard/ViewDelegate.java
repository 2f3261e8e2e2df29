/*
 * HostView implements this to give keyboard code the messenger it was built with.
 */
package keyboard;

import messaging.Messenger;

/** The view whose key events the keyboard manager handles. */
public interface ViewDelegate {

    Messenger getBinaryMessenger();
}
