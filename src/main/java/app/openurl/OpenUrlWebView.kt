/*
 * Shows a web page inside a stateful page container and reports each url the page navigates to
 * through urlCallback. loadUrl sets the title, normalises the url and starts the load; the inner
 * client then switches between the loading view and the content as pages start and finish, as long
 * as pageLoaded is false. retryAction overrides the container's retry action.
 */
package app.openurl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velroren.android.ui.view.PageContainer

@SuppressLint("ViewConstructor")
class OpenUrlWebView(
    context: Context,
    override val retryAction: () -> Unit,
    private val urlCallback: ((String?) -> Unit)?
) : PageContainer.StatefulContainer.StatefulSimplePage(context) {

    val webView: WebView
    var pageLoaded = false

    /** Whether the loading view shows in place of the page (as [showLoading] and [showContent]). */
    var loading: Boolean = false
        set(value) {
            field = value
            if (value) showLoading(false) else showContent()
        }
    /**
     * Last title passed to setActionBarTitle, null included; while it is null, a finished page
     * supplies its own title.
     */
    private var title: String? = null

    init {
        // JavaScript is on, the HTTP cache is bypassed with LOAD_NO_CACHE, and zoom is off.
        webView = WebView(context).apply {
            webViewClient = PageWebViewClient()
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.setSupportZoom(false)
        }
        setContentView(webView)
    }

    fun loadUrl(title: String?, url: String) {
        setActionBarTitle(title)
        // A Base64-encoded url is decoded first
        val decodedUrl = if (url.matches(Regex("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$"))) {
            String(Base64.decode(url, Base64.DEFAULT))
        } else {
            url
        }

        // Upgrade the scheme to https
        val finalUrl = if (decodedUrl.startsWith("http://")) {
            decodedUrl.replaceFirst("http", "https")
        } else {
            decodedUrl
        }

        webView.loadUrl(finalUrl)
        showLoading(false)
    }

    internal inner class PageWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            // Returning false leaves navigation to the WebView; the callback only observes the
            // url.
            urlCallback?.invoke(url)
            return false
        }

        override fun onPageFinished(
            view: WebView?,
            url: String?
        ) {
            super.onPageFinished(view, url)
            if (!pageLoaded) {
                showContent()
            }
            if (title == null) {
                // Once a page title is stored this way, title is no longer null, so later pages
                // keep it.
                setActionBarTitle(view?.title)
            }
        }

        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?
        ) {
            super.onPageStarted(view, url, favicon)
            if (!pageLoaded) {
                showLoading(false)
            }
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
        }

        // Reports the url and lets the WebView load it
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url: String = request?.url.toString()
            urlCallback?.invoke(url)
            return false
        }
    }

    private fun setActionBarTitle(title: String?) {
        this.title = title
        // A null title is recorded but leaves the action bar title as it was.
        title?.let { actionBar.setTitle(title) }
    }
}
