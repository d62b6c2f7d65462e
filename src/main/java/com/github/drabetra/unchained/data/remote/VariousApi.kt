/*
 * Declares the Retrofit calls that turn hoster links, folder links and container files or links
 * into downloadable links or link lists. Each is a suspend function that returns the raw Response,
 * so callers check the HTTP status and error body themselves. The form-encoded calls send their
 * parameters as fields.
 */
package com.github.drabetra.unchained.data.remote

import com.github.drabetra.unchained.data.model.DownloadItem
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

/** The service's `unrestrict` endpoints; [authorization] is "Bearer <access token>" (CredentialStore.authorization). */
interface VariousApi {
    /**
     * Unrestricts one hoster link into a DownloadItem. The password and remote fields are
     * optional, and Retrofit leaves a null field out of the form.
     */
    @FormUrlEncoded
    @POST("unrestrict/link")
    suspend fun unrestrictLink(
        @Header("Authorization") authorization: String?,
        @Field("link") link: String,
        @Field("password") password: String?,
        @Field("remote") remote: Int?,
    ): Response<DownloadItem>

    /** The links of a hoster folder link. */
    @FormUrlEncoded
    @POST("unrestrict/folder")
    suspend fun unrestrictFolder(
        @Header("Authorization") authorization: String?,
        @Field("link") link: String,
    ): Response<List<String>>

    /** The links in a container file (RSDF, CCF, CCF3, DLC). */
    @PUT("unrestrict/containerFile")
    suspend fun uploadContainer(
        @Header("Authorization") authorization: String?,
        @Body container: RequestBody,
    ): Response<List<String>>

    /** The links in the container file at [link]. */
    @FormUrlEncoded
    @POST("unrestrict/containerLink")
    suspend fun containerLink(
        @Header("Authorization") authorization: String?,
        @Field("link") link: String,
    ): Response<List<String>>
}
