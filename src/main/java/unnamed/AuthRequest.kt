/*
 * Being sealed, the hierarchy lets a when over an AuthRequest cover every case. AuthClient posts
 * CodeAuthRequest for each new code, SecretsAuthRequest once the secrets arrive, TokenAuthRequest
 * when a token is stored and ErrorAuthRequest on a failure.
 */
package unnamed

import com.github.drabetra.unchained.data.model.DeviceCode
import com.github.drabetra.unchained.data.model.Secrets

/** A step of the device-code login that the authentication screen acts on (AuthClient.requests). */
sealed class AuthRequest

/** Show the user the code to enter and the link where to enter it. */
class CodeAuthRequest(@JvmField val code: DeviceCode) : AuthRequest()

/** The user allowed the device: store these client secrets (SuspendTask label 1). */
class SecretsAuthRequest(@JvmField val secrets: Secrets) : AuthRequest()

/** The access token is stored: check it and go on to the user profile. */
object TokenAuthRequest : AuthRequest()

/** The login failed. */
class ErrorAuthRequest(@JvmField val error: LoginErrorCode) : AuthRequest()

enum class ViewEvent {
    /** Take the next step that the stored credential calls for. */
    REFRESH,
}
