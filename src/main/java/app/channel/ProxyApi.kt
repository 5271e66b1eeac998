package app.channel

import api.ApiChannelRef

// The api a proxied object (chrome client, JS channel) belongs to, holding the registrar it sends through.
class ProxyApi(val registrar: ApiChannelRef)
