package unnamed

/** The service's `settings/convertPoints` endpoint. No screen of the app calls it. */
interface ConvertApi
