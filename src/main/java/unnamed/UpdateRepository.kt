/*
 * Fetches a JSON update description with OkHttp on the IO dispatcher and parses it into Updates
 * with Moshi's reflective Kotlin adapter. It gives null when the status fails or an IOException
 * occurs.
 */
package unnamed

import com.github.drabetra.unchained.data.model.Updates
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.IOException

/** Reads the update file; the system property unchained.update.url replaces the URL given. */
class UpdateRepository(private val client: OkHttpClient) {
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Updates::class.java)

    suspend fun getUpdates(url: String): Updates? = withContext(Dispatchers.IO) {
        // getProperty falls back to url only when the property is unset, so setting the property
        // redirects every check, whatever url is passed.
        val request = Request.Builder().url(System.getProperty("unchained.update.url", url)).build()
        try {
            // use closes the response and its body even when parsing throws.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) adapter.fromJson(response.body!!.source()) else null
            }
        } catch (e: IOException) {
            Timber.e(e, "update check failed")
            null
        }
    }
}
