/*
 * Reads the chosen result from the navigation arguments and builds the whole screen in
 * onCreateView. A tapped link is posted to MainActivityViewModel as a new Event.
 */
package com.github.drabetra.unchained.search.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavArgsLazy
import com.github.drabetra.unchained.R
import unnamed.ComputeTask
import unnamed.Event
import unnamed.ItemOwnerProducer
import unnamed.MainActivityViewModel

/**
 * A search result: its title, size, seeders and leechers, and its magnet and torrent links; a tap
 * on a link hands it to the activity like a shared link, on its way to a new download.
 */
class SearchItemFragment : Fragment() {
    @Suppress("UNCHECKED_CAST")
    private val args: SearchItemFragmentArgs by NavArgsLazy(SearchItemFragmentArgs::class, ComputeTask(25, this) as () -> Bundle)

    @Suppress("UNCHECKED_CAST")
    private val viewModel: MainActivityViewModel by viewModels(ComputeTask(28, ItemOwnerProducer(this)) as () -> ViewModelStoreOwner)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_search_item, container, false)
        val item = args.item
        view.requireViewById<TextView>(R.id.title).text = item.title
        view.requireViewById<TextView>(R.id.details).text =
            getString(R.string.search_item_details, item.size ?: "?", item.seeders ?: "?", item.leechers ?: "?")
        val links = view.requireViewById<LinearLayout>(R.id.links)
        // Magnet links come first, then torrent links, each as its own tappable row.
        for (link in item.magnetLinks + item.torrentLinks) {
            val row = inflater.inflate(R.layout.item_search_link, links, false) as TextView
            row.text = link
            // Each tap posts a fresh Event, so tapping the same link twice sends it twice. The
            // value is set from the click, on the main thread.
            row.setOnClickListener { viewModel.linkEvents.value = Event(link) }
            links.addView(row)
        }
        return view
    }
}
