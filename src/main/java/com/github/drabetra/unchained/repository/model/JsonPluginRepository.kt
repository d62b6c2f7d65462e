package com.github.drabetra.unchained.repository.model

/**
 * A plug-in repository's index (JSON, read with Moshi): what the repository is and, for each of its
 * plug-ins, every published version.
 */
class JsonPluginRepository(
    val name: String,
    val description: String? = null,
    val author: String? = null,
    val version: Double,
    val plugins: List<JsonPlugin>,
)

/** A plug-in of the index; [id] is the name its files carry. */
class JsonPlugin(
    val id: String,
    val versions: List<JsonPluginVersion>,
    val enabled: Boolean? = null,
)

/** A published version of a plug-in: the plug-in engine it needs and the address of its file. */
class JsonPluginVersion(
    val version: Float,
    val engine: Float,
    val link: String,
)
