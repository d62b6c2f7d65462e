package com.github.drabetra.unchained.data.model

import com.squareup.moshi.Json

/** What OAuth `GET device/code` returns: the code the user enters and the one the app polls with. */
data class DeviceCode(
    @Json(name = "device_code") @JvmField val deviceCode: String,
    @Json(name = "user_code") @JvmField val userCode: String,
    @JvmField val interval: Int,
    @Json(name = "expires_in") @JvmField val expiresIn: Int,
    @Json(name = "verification_url") @JvmField val verificationUrl: String,
    @Json(name = "direct_verification_url") @JvmField val directVerificationUrl: String?,
)
