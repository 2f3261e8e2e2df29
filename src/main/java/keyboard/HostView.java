/*
 * A View that hands out its messenger through ViewDelegate and gives key events to keyboardManager
 * before View's own dispatch.
 */
package keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.secure.KeyStoreCipher;

import io.flutter.plugin.editing.TextInputPlugin;

import messaging.Messenger;

/**
 * The view that shows the framework's content. Its key events go to its keyboard manager (a
 * kind-8 KeyStoreCipher that the host sets); those the manager lets pass get the platform's
 * handling.
 */
public class HostView extends View implements ViewDelegate {

    public final TextInputPlugin textInputPlugin;
    public KeyStoreCipher keyboardManager;
    private final Messenger messenger;

    public HostView(Context context, Messenger messenger, TextInputPlugin textInputPlugin) {
        super(context);
        this.messenger = messenger;
        this.textInputPlugin = textInputPlugin;
    }

    @Override
    public Messenger getBinaryMessenger() {
        return messenger;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The order of the short-circuit matters: super.dispatchKeyEvent runs only when the
        // manager is null or returns false, so an event the manager takes is not dispatched again.
        return (keyboardManager != null && keyboardManager.handleKeyEvent(event)) || super.dispatchKeyEvent(event);
    }
}
