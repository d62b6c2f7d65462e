package com.github.drabetra.unchained.data.model

import com.squareup.moshi.Json

/** The client credentials that OAuth `GET device/credentials` returns once the user allowed the device. */
data class Secrets(
    @Json(name = "client_id") @JvmField val clientId: String,
    @Json(name = "client_secret") @JvmField val clientSecret: String,
)
