package com.github.drabetra.unchained.data.model

/** An item of `GET torrents/availableHosts`. */
data class AvailableHost(@JvmField val host: String)
