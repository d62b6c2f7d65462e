package unnamed

/** The REST API about the access token. No screen of the app calls it. */
interface TokenApi
