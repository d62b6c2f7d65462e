package unnamed

import retrofit2.Response
import retrofit2.http.GET

/** The service's `hosts` endpoints (no token needed). */
interface HostsApi {
    /** The patterns of the hoster links the service supports, each as "/regex/". */
    @GET("hosts/regex")
    suspend fun getRegexes(): Response<List<String>>

    /** The patterns of the hoster folder links the service supports, each as "/regex/". */
    @GET("hosts/regexFolder")
    suspend fun getFolderRegexes(): Response<List<String>>
}
