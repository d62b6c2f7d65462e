/*
 * A sealed hierarchy of authentication states, so observers can match every case. All states
 * except AuthError are singleton objects and can be compared by identity. AuthError is built anew
 * for each failure and carries a LoginErrorCode that may be null. This StoppedState shares its
 * simple name with the download StoppedState in another package, so imports decide which one a
 * file sees.
 */
package unnamed

/**
 * The authentication state that MainActivity (MainActivityHandler kind 3) and the start screen
 * (CallbackRouter case 21) observe. SuspendWorker case 23 knows some of these states under other
 * names, given beside each one.
 */
sealed class AuthState

/** The stored credentials wait for the start-up check (PendingCheck), which MainActivityHandler launches. */
object PendingRefreshState : AuthState()

/** StartupCheck. */
object InitialState : AuthState()

object CheckingState : AuthState()

/** Logged in with a token of the device-code login (LoggedInOpenToken). */
object UserProfileState : AuthState()

object RefreshRequiredState : AuthState()

/** Logged in with a private token (LoggedInPrivateToken). */
object UserProfileAlt : AuthState()

/** No usable credential: the user logs in (LoginRequired; the start screen's AuthRequired). */
object InactiveState : AuthState()

/** MissingCredentials. */
object StoppedState : AuthState()

class AuthError(@JvmField val errorCode: LoginErrorCode?) : AuthState()
