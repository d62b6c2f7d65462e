package unnamed

/** The service's `streaming` endpoints. No screen of the app calls one. */
interface StreamingApi
