/*
 * Results of sending a link: success, failure with a cause that may be null, and two shared
 * singletons. The singletons have private constructors, so code can compare with == against
 * MISSING_CREDENTIALS and MISSING_DEFAULT. ConnectionSucceeded is a plain class, so each success
 * is a new object.
 */
package unnamed

/** The outcome of sending a link to a remote service (DownloadDetailsHandler kind 1). */
abstract class ConnectionResult

class ConnectionSucceeded : ConnectionResult()

class ConnectionFailed(val error: Throwable?) : ConnectionResult()

/** A Kodi service without a user name or password. */
class CredentialsMissing private constructor() : ConnectionResult() {
    companion object {
        @JvmField
        val MISSING_CREDENTIALS = CredentialsMissing()
    }
}

/** No enabled service of the asked type is the default one. */
class DefaultMissing private constructor() : ConnectionResult() {
    companion object {
        @JvmField
        val MISSING_DEFAULT = DefaultMissing()
    }
}
