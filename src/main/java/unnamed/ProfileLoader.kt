/*
 * Binds a token to the repository call so that the account lookup can be run later without
 * arguments.
 */
package unnamed

/** Loads the account that [token] belongs to: [Success] with a User, or [Failure] with an ApiError. */
class ProfileLoader(private val repository: UserRepository, private val token: String) {
    suspend fun load(): Any? = repository.getUserInfo(token)
}
