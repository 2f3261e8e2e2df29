/*
 * Carries the single showTitle flag for a Custom Tab launch.
 */
package urllauncher;

/** How a Custom Tab shows a URL. */
public class BrowserOptions {

    public final boolean showTitle;

    public BrowserOptions(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
