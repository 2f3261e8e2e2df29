/*
 * A single, eagerly created instance, reached through get, loads drawables by passing the resource
 * ID straight to Context.getDrawable.
 */
package widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads drawables for widgets. */
public final class DrawableManager {

    private static final DrawableManager INSTANCE = new DrawableManager();

    private DrawableManager() {
    }

    public static DrawableManager get() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
