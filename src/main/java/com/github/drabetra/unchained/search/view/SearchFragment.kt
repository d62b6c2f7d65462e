/*
 * Hosts the search layout and watches the shared SearchViewModel. Each time a search finishes, it
 * looks up the results list in its view tree and hands it to TorrentSyncCoroutine in the view's
 * lifecycle scope.
 */
package com.github.drabetra.unchained.search.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R
import kotlinx.coroutines.launch
import unnamed.ComputeTask
import unnamed.HiltFragmentBase
import unnamed.SearchState
import unnamed.SearchViewModel
import unnamed.TorrentSyncCoroutine

/** The search tab: holds the plug-ins tab, which shares its view model, and brings its results list back to the top after each search. */
class SearchFragment : HiltFragmentBase() {
    @Suppress("UNCHECKED_CAST")
    val viewModel: SearchViewModel by viewModels(ComputeTask(24, ComputeTask(23, this)) as () -> ViewModelStoreOwner)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.searchState.observe(viewLifecycleOwner) { state ->
            val list = view.findViewById<RecyclerView>(R.id.resultsList)
            // The list may be absent when the results view is not in the tree. States with no
            // list, and states while searching, start nothing.
            if (state is SearchState && !state.searching && list != null) {
                viewLifecycleOwner.lifecycleScope.launch { TorrentSyncCoroutine(list, this@SearchFragment, null, 3).invoke(this) }
            }
        }
    }
}
