package app.channel

import android.webkit.WebChromeClient

// The chrome client; answers to its JS prompts come back through TaskAction kind 0.
class ChromeClient(val api: ProxyApi) : WebChromeClient()
