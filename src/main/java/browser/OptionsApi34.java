/*
 * Holds one static call on ActivityOptions; setShareIdentityEnabled exists only from API 34, so
 * callers use it on that level or later.
 */
package browser;

import android.app.ActivityOptions;

/** Custom Tabs launch options of API 34 and later. */
public final class OptionsApi34 {

    private OptionsApi34() {
    }

    /** The browser is not told the identity of the app that opens it. */
    public static void apply(ActivityOptions options) {
        options.setShareIdentityEnabled(false);
    }
}
