/*
 * Sorts failed logins into the few cases the screens tell apart by mapping the service's numeric
 * error codes in of.
 */
package unnamed

/** Why a login failed; MainActivityHandler shows one toast for each, the start screen a message. */
enum class LoginErrorCode {
    PERMISSION_DENIED,
    TFA_NEEDED,
    TFA_PENDING,
    IP_ADDRESS_NOT_ALLOWED,
    GENERIC_LOGIN_ERROR,
    NETWORK_ERROR,
    RETRY_LATER;

    companion object {
        /** The login error for the service's error code (null: the service could not be reached). */
        fun of(error: ApiError): LoginErrorCode = when (error.errorCode) {
            // outcomeOf gives a null code for an IOException, meaning no answer came back. It
            // gives -1 when an error answer's body could not be read as an ApiError, so such
            // answers count as RETRY_LATER.
            null -> NETWORK_ERROR
            9 -> PERMISSION_DENIED
            10 -> TFA_NEEDED
            11 -> TFA_PENDING
            22 -> IP_ADDRESS_NOT_ALLOWED
            // internal error, slow down, service unavailable, too many requests
            -1, 5, 25, 34 -> RETRY_LATER
            else -> GENERIC_LOGIN_ERROR
        }
    }
}
