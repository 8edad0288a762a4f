package stub;

import android.webkit.WebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the device's web engine, which Robolectric doesn't have: a page asked for is taken
 * as loaded (Robolectric's successful page load), so the web view's client hears it start and
 * finish on the main looper as on a device. Nothing is fetched or drawn; the URL stays readable (getLastLoadedUrl).
 */
@Implements(WebView.class)
public class WebViewStandIn extends ShadowWebView {
    @Implementation
    @Override
    protected void loadUrl(String url) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url);
    }
}
