package app.channel

import android.webkit.WebView

// The platform view: a WebView on the context of the registrar that made it.
class PlatformWebView(owner: DisplayRegistrar) : WebView(owner.registrar.d)
