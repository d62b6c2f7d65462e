package unnamed

import okhttp3.OkHttpClient

/** The HTTP client that the remote services' clients (Kodi, VLC) send with. */
class HttpClientHolder(@JvmField val client: OkHttpClient)
