package unnamed

/** A repository's hold on one of ServiceFactory's API wrappers; the device-code login's holds the ListenerWrapper. */
class ApiClient(@JvmField val service: Any)
