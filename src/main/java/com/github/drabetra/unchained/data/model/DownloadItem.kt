package com.github.drabetra.unchained.data.model

import com.squareup.moshi.Json

/** One unrestricted link: an item of `GET downloads`, or what `POST unrestrict/link` returns. */
data class DownloadItem(
    @JvmField val id: String,
    @JvmField val filename: String,
    @JvmField val filesize: Long,
    @JvmField val streamable: Int? = null,
    @JvmField val mimeType: String? = null,
    /** The direct link that serves the file (the service's `download`). */
    @Json(name = "download") @JvmField val link: String? = null,
) : java.io.Serializable
