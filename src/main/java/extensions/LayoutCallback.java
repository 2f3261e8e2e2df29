/*
 * Pairs a consumer with its activity in final fields. lastValue is the only mutable field and
 * stays null until something sets it.
 */
package extensions;

import android.app.Activity;

import layout.LayoutState;

import java.util.function.Consumer;

/** A consumer of one activity's layout states, with the last state it was given. */
public class LayoutCallback {

    public final Activity activity;
    public final Consumer<LayoutState> consumer;
    public LayoutState lastValue;

    public LayoutCallback(Activity activity, Consumer<LayoutState> consumer) {
        this.activity = activity;
        this.consumer = consumer;
    }
}
