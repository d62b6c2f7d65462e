package unnamed

/** The service's `hosts` endpoints. No screen of the app calls one yet. */
interface HostsApi
