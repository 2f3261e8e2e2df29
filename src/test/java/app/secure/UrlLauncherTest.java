/*
 * Tests KeyStoreCipher as a URL launcher. launchUrl opens a Custom Tab when allowed and the
 * headers permit it, and otherwise opens the in-app WebViewActivity; either way the headers travel
 * in the com.android.browser.headers bundle. hasCustomTabsPackage looks for a browser that also
 * offers a CustomTabsService. launch() returns the intent the activity was asked to start, taken
 * from its Robolectric shadow.
 */
package app.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import io.flutter.plugins.urllauncher.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import urllauncher.BrowserOptions;
import urllauncher.NoActivityException;
import urllauncher.WebViewOptions;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UrlLauncherTest {

    private static final String URL = "https://example.com/page";
    private final Context context = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent launch(boolean allowCustomTabs, Map<String, String> headers) {
        KeyStoreCipher launcher = new KeyStoreCipher(context);
        // extra is the activity that starts the intent. A launcher without it throws
        // NoActivityException, as the second test shows.
        launcher.extra = activity;
        assertTrue(launcher.launchUrl(URL, allowCustomTabs, new WebViewOptions(headers, true, false),
                new BrowserOptions(true)));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensACustomTabForAcceptStyleHeaders() {
        // Accept-Language and a lowercase content-type both count as headers a Custom Tab may
        // carry, so the tab path is taken.
        Intent intent = launch(true, Map.of("Accept-Language", "fr", "content-type", "text/plain"));
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(URL), intent.getData());
        // 1 is the Custom Tabs value for showing the page title.
        assertEquals(1, intent.getIntExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0));
        // The session extra marks the intent as a Custom Tabs intent.
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
        Bundle headers = intent.getBundleExtra("com.android.browser.headers");
        assertEquals("fr", headers.getString("Accept-Language"));
        assertEquals("text/plain", headers.getString("content-type"));
    }

    @Test
    public void opensTheWebViewOtherwise() {
        // Two fallbacks: an Authorization header rules out the tab, and allowCustomTabs false
        // skips it whatever the headers.
        for (Intent intent : new Intent[] {launch(true, Map.of("Authorization", "secret")),
                launch(false, Map.of("Accept", "text/html"))}) {
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(URL, intent.getStringExtra("url"));
            // The JavaScript and DOM storage extras mirror the true and false given to
            // WebViewOptions.
            assertTrue(intent.getBooleanExtra("enableJavaScript", false));
            assertFalse(intent.getBooleanExtra("enableDomStorage", true));
            assertNotNull(intent.getBundleExtra("com.android.browser.headers"));
        }
        // With no activity set, launchUrl throws instead of starting anything.
        assertThrows(NoActivityException.class, () -> new KeyStoreCipher(context)
                .launchUrl(URL, true, new WebViewOptions(Map.of(), false, false), new BrowserOptions(false)));
    }

    @Test
    public void findsABrowserWithCustomTabs() {
        KeyStoreCipher launcher = new KeyStoreCipher(context);
        // Nothing resolves yet, so no package is found.
        assertFalse(launcher.hasCustomTabsPackage());
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        // A browser that only handles http VIEW intents is not enough.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        assertFalse(launcher.hasCustomTabsPackage());

        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "org.browser";
        service.serviceInfo.name = "org.browser.Tabs";
        // Once the same package also resolves the CustomTabsService action, it counts.
        packages.addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService")
                .setPackage("org.browser"), service);
        assertTrue(launcher.hasCustomTabsPackage());
    }
}
