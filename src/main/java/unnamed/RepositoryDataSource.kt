/*
 * Fetches a repository index or plug-in text over OkHttp on the IO dispatcher, parses indexes with
 * a reflective Moshi adapter, and stores added links through the DAO. Every failure to get text
 * ends as IOException, so callers catch only that and Moshi's data exceptions.
 */
package unnamed

import com.github.drabetra.unchained.data.local.UnchaineDB
import com.github.drabetra.unchained.repository.model.JsonPluginRepository
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** The plug-in repositories: their index and plug-in files over HTTP, their rows in the database. */
class RepositoryDataSource(@JvmField val database: UnchaineDB, private val httpClient: OkHttpClient) {
    /**
     * Asked of the database on each access, not kept.
     */
    val dao: RepositoryDao get() = database.repositoryDao()

    /**
     * Built once per data source; KotlinJsonAdapterFactory lets Moshi fill Kotlin classes by
     * reflection.
     */
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(JsonPluginRepository::class.java)

    /**
     * The repository's index: IOException when it can't be had, JsonDataException (or Moshi's
     * JsonEncodingException, an IOException) when the text is no index.
     */
    suspend fun fetchRepository(link: String): JsonPluginRepository =
        adapter.fromJson(fetchText(link)) ?: throw JsonDataException("empty index")

    /** The text at the address; IOException when the server can't be reached or answers with an error. */
    suspend fun fetchText(link: String): String = withContext(Dispatchers.IO) {
        val request = try {
            Request.Builder().url(link).build()
        } catch (e: IllegalArgumentException) {
            // Request.Builder.url rejects text that is no http or https URL; rethrowing keeps the
            // IOException contract.
            throw IOException("not an address: $link", e)
        }
        httpClient.readText(request)
    }

    /** Keeps the repository among the added ones. */
    suspend fun addRepository(link: String) = withContext(Dispatchers.IO) { dao.addRepository(RepositoryEntry(link)) }
}
