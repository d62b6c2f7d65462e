package unnamed

/** Why a login failed; MainActivityHandler shows one toast for each. */
enum class LoginErrorCode {
    PERMISSION_DENIED,
    TFA_NEEDED,
    TFA_PENDING,
    IP_NOT_ALLOWED,
    GENERIC_ERROR,
    NETWORK_ERROR,
    SERVER_ERROR,
}
