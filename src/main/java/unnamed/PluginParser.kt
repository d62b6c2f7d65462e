/*
 * Parses plug-in JSON text with Moshi and returns null for malformed text or a wrong shape instead
 * of throwing.
 */
package unnamed

import com.github.drabetra.unchained.plugins.model.Plugin
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

/** Reads a plug-in file's text (JSON, see Plugin). */
class PluginParser {
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Plugin::class.java)

    /** The plug-in the text describes, or null when the text is no plug-in. */
    fun parse(text: String): Plugin? = try {
        // The JSON literal null also yields null here, because the adapter is null-safe.
        adapter.fromJson(text)
    } catch (e: IOException) {
        null
    } catch (e: JsonDataException) {
        null
    }
}

/** What PluginRepositoryLoader reads the plug-in files with. */
open class PluginHost {
    /**
     * Built once per host and shared by every file that host reads.
     */
    @JvmField
    val parser = PluginParser()
}
