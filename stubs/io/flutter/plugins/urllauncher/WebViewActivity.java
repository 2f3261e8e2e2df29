// Stand-in for the URL launcher plugin's in-app web view activity; nothing renders here.
package io.flutter.plugins.urllauncher;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
