package urllauncher;

/** The platform side of a URL launcher plugin. */
public interface UrlLauncherApi {

    /** allowCustomTabs allows a Custom Tab; returns false when nothing could show the URL. */
    boolean launchUrl(String url, boolean allowCustomTabs, WebViewOptions webViewOptions, BrowserOptions browserOptions);

    /** Whether a browser that offers a Custom Tabs service is installed. */
    boolean hasCustomTabsPackage();
}
