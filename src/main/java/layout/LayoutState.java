/*
 * A value object over a list of display features. Equality, hash and text all delegate to that
 * list, so two states match only when their lists hold equal features in the same order.
 */
package layout;

import java.util.List;

/** The display features (folds, hinges) that cross a window; equal when they are equal. */
public class LayoutState {

    public final List<Object> displayFeatures;

    public LayoutState(List<Object> displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LayoutState && displayFeatures.equals(((LayoutState) other).displayFeatures);
    }

    @Override
    public int hashCode() {
        return displayFeatures.hashCode();
    }

    @Override
    public String toString() {
        return "LayoutState" + displayFeatures;
    }
}
