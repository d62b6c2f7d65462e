/*
 * Reads link patterns, folder links and container links from the service, and defines two view
 * models that run those reads and publish the results. patterns refreshes both pattern types
 * together on the first call that reaches the service, replacing the stored rows in one
 * transaction; otherwise it falls back to the stored rows. A container given as a content or file
 * uri is read into memory and uploaded, and anything else is sent as a link.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.local.UnchaineDB
import com.github.drabetra.unchained.data.remote.VariousApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The links behind a folder link or a container, and the service's link patterns, kept in the
 * host_regex rows: type 0 the hoster links (hosts/regex), type 1 the folder links (hosts/regexFolder).
 */
class LinksRepository(
    private val credentials: CredentialStore,
    private val variousApi: VariousApi,
    private val hostsApi: HostsApi,
    private val database: UnchaineDB,
    private val resolver: ContentResolver,
) {
    /**
     * Set only after both pattern lists were fetched and stored, so a failed refresh is retried on
     * the next call.
     */
    private var refreshed = false

    /** The patterns of [type]: fetched from the service once a run, the stored rows when it can't be reached. */
    suspend fun patterns(type: Int): List<Regex> {
        val dao = database.hostRegexDao()
        if (!refreshed) {
            val links = outcomeOf { hostsApi.getRegexes() }
            val folders = outcomeOf { hostsApi.getFolderRegexes() }
            // Both lists must arrive: if either one fails, neither type is replaced.
            if (links is Success && folders is Success) {
                // The transaction keeps readers from seeing empty lists between the deletes and
                // the insert.
                database.withTransaction {
                    dao.deleteType0Regexes()
                    dao.deleteType1Regexes()
                    // Under REPLACE, a pattern in both lists ends up with type 1, because the
                    // folder rows are inserted after the link rows.
                    dao.insert((links.data as List<*>).map { HostRegex(it as String, 0) } + (folders.data as List<*>).map { HostRegex(it as String, 1) })
                }
                refreshed = true
            }
        }
        // The blocking DAO call runs on the IO dispatcher.
        val rows = withContext(Dispatchers.IO) { if (type == 0) dao.getType0Regexes() else dao.getType1Regexes() }
        // the service writes each pattern between slashes
        return rows.mapNotNull { runCatching { Regex(it.regex.removeSurrounding("/")) }.getOrNull() }
    }

    /** The links of [folder]: Success with the list, or Failure with the service's error. */
    suspend fun fetchLinks(folder: String): Outcome = outcomeOf { variousApi.unrestrictFolder(credentials.authorization(), folder) }

    /** The links in [container], a link or a file's content: / file: uri; null when the service read none. */
    suspend fun fetchContainerLinks(container: String): List<*>? {
        val uri = Uri.parse(container)
        val outcome = if (uri.scheme == "content" || uri.scheme == "file") {
            // When openInputStream returns null, the method returns null without calling the
            // service.
            val bytes = withContext(Dispatchers.IO) { resolver.openInputStream(uri)?.use { it.readBytes() } } ?: return null
            outcomeOf { variousApi.uploadContainer(credentials.authorization(), bytes.toRequestBody("application/octet-stream".toMediaType())) }
        } else {
            outcomeOf { variousApi.containerLink(credentials.authorization(), container) }
        }
        // A Failure gives null; only a Success passes its data on.
        return (outcome as? Success)?.data as List<*>?
    }
}

/** A folder link's links (SuspendWorker case 18). */
class LinkListViewModel(val repository: LinksRepository) : ViewModel() {
    /** The service's errors (ApiError), once each. */
    val errors = MutableLiveData<Event<Any?>>()

    val items = MutableLiveData<List<String>>()

    /**
     * postValue lets this be called from any thread, and each link becomes its toString().
     */
    fun setItems(links: List<*>) = items.postValue(links.map { it.toString() })

    /**
     * The launched coroutine passes its own scope to SuspendWorker case 18, and it is cancelled
     * when the view model is cleared.
     */
    fun fetchLinks(folder: String) = viewModelScope.launch { SuspendWorker(this@LinkListViewModel, folder, 18).invoke(this) }
}

/** The links read from a container (SuspendWorker case 26): LinksFound or NoLinks, once. */
class ContainerViewModel(val repository: LinksRepository) : ViewModel() {
    val linkEvents = MutableLiveData<Event<Any?>>()

    fun fetchContainerLinks(container: String) =
        viewModelScope.launch { SuspendWorker(this@ContainerViewModel, container, 26).invoke(this) }
}

class LinksFound(@JvmField val links: List<*>)

object NoLinks
