/*
 * Pairs a Context with an int kind that its owner reads to tell what the context is kept for.
 */
package support;

import android.content.Context;

/** A context kept for a role of its owner's choice. */
public class ContextHandle {

    public final int kind;
    public final Context context;

    public ContextHandle(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }
}
