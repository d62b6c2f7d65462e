/*
 * Retrofit interface for the three calls of the device-code login: get a device code, poll for the
 * client secrets that the code unlocks, then exchange code and secrets for a token. Each call
 * returns Response, so HTTP errors arrive as values to check rather than as exceptions.
 * requestToken sends its fields form-encoded, and the other two send theirs as query parameters.
 */
package unnamed

import com.github.drabetra.unchained.data.model.DeviceCode
import com.github.drabetra.unchained.data.model.Secrets
import com.github.drabetra.unchained.data.model.Token
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The service's OAuth device flow, on the OAuth base URL (`.../oauth/v2/`). */
interface ApiService {
    @GET("device/code")
    suspend fun getDeviceCode(
        @Query("client_id") clientId: String,
        @Query("new_credentials") newCredentials: String,
    ): Response<DeviceCode>

    @GET("device/credentials")
    suspend fun getSecrets(
        @Query("client_id") clientId: String,
        @Query("code") deviceCode: String,
    ): Response<Secrets>

    @FormUrlEncoded
    @POST("token")
    suspend fun requestToken(
        @Field("code") deviceCode: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
    ): Response<Token>
}
