package com.github.drabetra.unchained.data.model

/** The account, as the service's `GET user` returns it. */
data class User(
    @JvmField val id: Int,
    @JvmField val username: String,
    @JvmField val email: String,
    @JvmField val points: Int,
    @JvmField val locale: String,
    @JvmField val avatar: String,
    @JvmField val type: String,
    @JvmField val premium: Long,
    @JvmField val expiration: String?,
)
