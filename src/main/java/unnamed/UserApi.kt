/*
 * One Retrofit suspend GET; a null authorization header is left out, and the caller gets the raw
 * Response to check.
 */
package unnamed

import com.github.drabetra.unchained.data.model.User
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/** The service's `user` endpoint; [authorization] is "Bearer <access token>" (CredentialStore.authorization). */
interface UserApi {
    @GET("user")
    suspend fun getUserInfo(@Header("Authorization") authorization: String?): Response<User>
}
