/*
 * A login result is either the shared LoginSuccess object or a LoginFailure carrying a reason. The
 * reasons are single objects, so they can be compared by identity.
 */
package unnamed

/** The outcome of a login or of a connection check (CallbackRouter case 1). */
abstract class LoginState

object LoginSuccess : LoginState()

class LoginFailure(@JvmField val reason: SerializationUtils) : LoginState()

/** The base of a login failure's reasons: NetworkError, NotAnUrl, ParsingError. */
abstract class SerializationUtils

object NetworkError : SerializationUtils()

object ParsingError : SerializationUtils()
