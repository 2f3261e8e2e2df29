/*
 * Groups the header map and two web view switches. The map is stored as passed, so later changes
 * to it show here.
 */
package urllauncher;

import java.util.Map;

/** How the in-app web view shows a URL, and the headers sent with it. */
public class WebViewOptions {

    public final Map<String, String> headers;
    public final boolean enableJavaScript;
    public final boolean enableDomStorage;

    public WebViewOptions(Map<String, String> headers, boolean enableJavaScript, boolean enableDomStorage) {
        this.headers = headers;
        this.enableJavaScript = enableJavaScript;
        this.enableDomStorage = enableDomStorage;
    }
}
