package unnamed

/** The account data of the service's `user` endpoint. */
class UserRepository(private val service: UserWrapper) {
    /** The account that [token] belongs to: [Success] with a User, or [Failure] with an ApiError. */
    suspend fun getUserInfo(token: String): Outcome = outcomeOf { service.api.getUserInfo("Bearer $token") }
}
