package unnamed

/** The authentication state that MainActivity observes (MainActivityHandler kind 3). */
sealed class AuthState

/** A stored credential waits for the start-up check. */
class PendingRefreshState : AuthState()

object InitialState : AuthState()

object CheckingState : AuthState()

object UserProfileState : AuthState()

object RefreshRequiredState : AuthState()

object UserProfileAlt : AuthState()

object InactiveState : AuthState()

object StoppedState : AuthState()

class AuthError(@JvmField val errorCode: LoginErrorCode?) : AuthState()
