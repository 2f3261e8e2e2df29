/*
 * Keeps registered callbacks in a CopyOnWriteArrayList, so iterating never fails with
 * ConcurrentModificationException while callbacks are added or removed.
 */
package extensions;

import java.util.concurrent.CopyOnWriteArrayList;

/** The window layout callbacks registered with the window extensions. */
public class LayoutComponent {

    public final CopyOnWriteArrayList<LayoutCallback> callbacks = new CopyOnWriteArrayList<>();
}
