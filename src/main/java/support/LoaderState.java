/*
 * Holds only an int kind that its owner sets once at construction.
 */
package support;

/** State of a loader, of a kind chosen by its owner. */
public class LoaderState {

    public final int kind;

    public LoaderState(int kind) {
        this.kind = kind;
    }
}
