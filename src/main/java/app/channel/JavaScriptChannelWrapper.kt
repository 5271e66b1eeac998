package app.channel

// The object a page's JavaScript channel posts to; its messages go out through api.
class JavaScriptChannelWrapper(val api: ProxyApi)
