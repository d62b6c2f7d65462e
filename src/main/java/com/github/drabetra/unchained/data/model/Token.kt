package com.github.drabetra.unchained.data.model

import com.squareup.moshi.Json

/** What OAuth `POST token` returns. */
data class Token(
    @Json(name = "access_token") @JvmField val accessToken: String,
    @Json(name = "expires_in") @JvmField val expiresIn: Int,
    @Json(name = "token_type") @JvmField val tokenType: String,
    @Json(name = "refresh_token") @JvmField val refreshToken: String,
)
