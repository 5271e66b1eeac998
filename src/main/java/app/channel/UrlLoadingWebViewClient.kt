/*
 * Both shouldOverrideUrlLoading overloads return one settable flag: the default false lets the
 * WebView load the URL itself, and true keeps the WebView from loading it.
 */
package app.channel

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

// A client whose answer to shouldOverrideUrlLoading is set from the channel.
class UrlLoadingWebViewClient : WebViewClient() {
    var returnValueForShouldOverrideUrlLoading = false

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
        returnValueForShouldOverrideUrlLoading

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String) = returnValueForShouldOverrideUrlLoading
}
