/*
 * Turns a Plugin into JSON text with Moshi's reflective Kotlin adapter, the same kind of adapter
 * PluginParser reads with.
 */
package unnamed

import com.github.drabetra.unchained.plugins.model.Plugin
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Writes a plug-in as the text of its file (JSON, as PluginParser reads it). */
class PluginEncoder {
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Plugin::class.java)

    fun serialize(plugin: Plugin): String = adapter.toJson(plugin)
}
