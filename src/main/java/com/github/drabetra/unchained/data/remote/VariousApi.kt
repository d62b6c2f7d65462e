package com.github.drabetra.unchained.data.remote

import com.github.drabetra.unchained.data.model.DownloadItem
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/** The service's `unrestrict` endpoints; [authorization] is "Bearer <access token>". */
interface VariousApi {
    @FormUrlEncoded
    @POST("unrestrict/link")
    suspend fun unrestrictLink(
        @Header("Authorization") authorization: String,
        @Field("link") link: String,
        @Field("password") password: String?,
        @Field("remote") remote: Int?,
    ): Response<DownloadItem>
}
