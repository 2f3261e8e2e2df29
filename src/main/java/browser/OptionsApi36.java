/*
 * Applies one flag by reflection: getMethod finds the public setter that takes a boolean, and
 * invoke calls it on the given options. Where the method does not exist or the call fails, the
 * checked ReflectiveOperationException becomes an IllegalStateException carrying the cause.
 */
package browser;

import android.app.ActivityOptions;

/** Custom Tabs launch options of API 36 and later. */
public final class OptionsApi36 {

    private OptionsApi36() {
    }

    /**
     * Whether touches outside a partial Custom Tab reach the app behind it. The method is new in
     * API 36, above the SDK this compiles against, so it is looked up at run time.
     */
    public static void apply(ActivityOptions options, boolean allowBackgroundInteraction) {
        try {
            ActivityOptions.class.getMethod("setAllowPassThroughOnTouchOutside", boolean.class)
                    .invoke(options, allowBackgroundInteraction);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("API 36 options are missing", e);
        }
    }
}
