package unnamed

/** The service's `traffic` endpoints. No screen of the app calls one. */
interface TrafficApi
