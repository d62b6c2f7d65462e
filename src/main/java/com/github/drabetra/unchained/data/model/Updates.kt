/*
 * Holds the update file's three release channels, any of which may be absent.
 */
package com.github.drabetra.unchained.data.model

/** The update file: the newest version code of each release channel (one per signing key). */
data class Updates(
    @JvmField val firstChannel: UpdateChannel?,
    @JvmField val secondChannel: UpdateChannel?,
    @JvmField val thirdChannel: UpdateChannel?,
)

/**
 * One channel's newest version code.
 */
data class UpdateChannel(@JvmField val versionCode: Int)
