/*
 * Feeds search state to the result adapter and sets the status line to a searching notice, a
 * result count, or that count with the failed-source count.
 */
package unnamed

import androidx.lifecycle.Observer
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.search.view.PluginSearchFragment

/** Observer of the search results; kind 2: the plug-ins tab shows the results and how the search went. */
class ResultCallback(
    private val fragment: PluginSearchFragment,
    private val adapter: ResultListAdapter,
    private val binding: ClientContext,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any kind other than 2 throws IllegalStateException on the first update.
        check(kind == 2) { "unknown kind $kind" }
        // Values that aren't a SearchState, null included, are ignored.
        val state = value as? SearchState ?: return
        // A new search empties the list at once, so its results are shown as soon as they come.
        adapter.submitList(if (state.searching) null else state.items)
        val resources = fragment.resources
        binding.status.text = when {
            state.searching -> resources.getString(R.string.searching)
            // E.g. 5 items and 0 failures show only the results plural; 5 items and 2 failures put
            // both plurals into one string.
            state.failures == 0 -> resources.getQuantityString(R.plurals.search_results, state.items.size, state.items.size)
            else -> resources.getString(R.string.search_results_and_failures,
                resources.getQuantityString(R.plurals.search_results, state.items.size, state.items.size),
                resources.getQuantityString(R.plurals.search_failed_sources, state.failures, state.failures))
        }
    }
}
