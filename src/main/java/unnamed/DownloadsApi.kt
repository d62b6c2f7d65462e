/*
 * A Retrofit interface for listing downloads page by page and deleting one by id. Both calls
 * return the raw Response, so the caller reads the status code instead of catching HTTP errors.
 */
package unnamed

import com.github.drabetra.unchained.data.model.DownloadItem
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/** The service's `downloads` endpoint; [authorization] is "Bearer <access token>" (CredentialStore.authorization). */
interface DownloadsApi {
    /**
     * Retrofit leaves out any query parameter passed as null.
     */
    @GET("downloads")
    suspend fun getDownloads(
        @Header("Authorization") authorization: String?,
        @Query("offset") offset: Int?,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
    ): Response<List<DownloadItem>>

    @DELETE("downloads/delete/{id}")
    suspend fun deleteDownload(@Header("Authorization") authorization: String?, @Path("id") id: String): Response<Unit>
}
