package unnamed

/** The service's `traffic` endpoints. No screen of the app calls one yet. */
interface TrafficApi
