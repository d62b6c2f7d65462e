/*
 * Runs one search over the sources one after another on the IO dispatcher, collecting every result
 * into one list and counting the sources that failed. The screen sees only two states: an empty
 * searching state at the start, and the full list with its failure count at the end. Nothing is
 * shown in between.
 */
package unnamed

import com.github.drabetra.unchained.plugins.model.ScrapedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.coroutines.Continuation

/** What the search screen shows: the results so far, how many sources failed, and whether the search still runs. */
data class SearchState(val items: List<ScrapedItem>, val failures: Int, val searching: Boolean)

/**
 * One search, launched by the search button: every plug-in whose switch is on and every enabled
 * search service is asked for the query. The results go to the view model's searchState
 * and its saved state; a source that fails counts as a failure and the others still answer.
 */
class SearchTask(
    private val viewModel: SearchViewModel,
    private val query: String,
    completion: Continuation<*>?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        // Reset first, so the results of an earlier search vanish while this one runs.
        viewModel.searchState.value = SearchState(emptyList(), 0, true)
        val plugins = viewModel.pluginRepository
        val items = ArrayList<ScrapedItem>()
        var failures = 0
        val installed = plugins.loadPlugins().first
        withContext(Dispatchers.IO) {
            val disabled = plugins.disabledPlugins()
            // A plug-in is left out when its name is in the disabled set.
            for (plugin in installed.filter { it.name !in disabled }) {
                try {
                    // The list is filled from this one coroutine, one source at a time, so it
                    // needs no locking.
                    viewModel.searchSource.search(plugin, query).forEach { items.add((it as SingleResult).value) }
                } catch (e: Exception) {
                    Timber.w(e, "plug-in %s failed", plugin.name)
                    failures++
                }
            }
            for (service in viewModel.serviceSource.enabledServices()) {
                try {
                    items.addAll(viewModel.linkSource.search(service, query))
                } catch (e: Exception) {
                    Timber.w(e, "search service %s failed", service.name)
                    failures++
                }
            }
        }
        // The results are saved before the state turns searching off.
        viewModel.saveSearchResults(items)
        viewModel.searchState.value = SearchState(items, failures, false)
        return Unit
    }
}
