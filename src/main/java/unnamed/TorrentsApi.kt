/*
 * Retrofit suspend declarations for the torrent list, one torrent's info, the available hosts, and
 * adding or deleting a torrent. Each returns the raw Response, so the caller reads the status code
 * and body itself. Retrofit leaves out a header whose value is null, so a call with no token goes
 * out without an Authorization header.
 */
package unnamed

import com.github.drabetra.unchained.data.model.AvailableHost
import com.github.drabetra.unchained.data.model.TorrentItem
import com.github.drabetra.unchained.data.model.UploadedTorrent
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The service's `torrents` endpoints; [authorization] is "Bearer <access token>" (CredentialStore.authorization). */
interface TorrentsApi {
    /**
     * Retrofit omits null query values, so getTorrents(token, null, null, null) sends the plain
     * torrents path with no query string.
     */
    @GET("torrents")
    suspend fun getTorrents(
        @Header("Authorization") authorization: String?,
        @Query("offset") offset: Int?,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
    ): Response<List<TorrentItem>>

    @GET("torrents/info/{id}")
    suspend fun getTorrentInfo(
        @Header("Authorization") authorization: String?,
        @Path("id") id: String,
    ): Response<TorrentItem>

    @GET("torrents/availableHosts")
    suspend fun getAvailableHosts(@Header("Authorization") authorization: String?): Response<List<AvailableHost>>

    /** Sends a .torrent file's bytes as the body. */
    @PUT("torrents/addTorrent")
    suspend fun uploadTorrent(
        @Header("Authorization") authorization: String?,
        @Body torrent: RequestBody,
        @Query("host") host: String,
    ): Response<UploadedTorrent>

    /**
     * FormUrlEncoded sends magnet and host as an application/x-www-form-urlencoded body, and
     * Retrofit URL-encodes each value.
     */
    @FormUrlEncoded
    @POST("torrents/addMagnet")
    suspend fun addMagnet(
        @Header("Authorization") authorization: String?,
        @Field("magnet") magnet: String,
        @Field("host") host: String,
    ): Response<UploadedTorrent>

    @DELETE("torrents/delete/{id}")
    suspend fun deleteTorrent(@Header("Authorization") authorization: String?, @Path("id") id: String): Response<Unit>
}
