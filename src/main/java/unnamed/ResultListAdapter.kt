/*
 * A ListAdapter that diffs each submitted list with Diff, binds rows of item_list_search, and
 * hands the bound item to the click handler.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.plugins.model.ScrapedItem

/** The search results: title, size, seeders and leechers, and which links each offers; a tap opens the result. */
class ResultListAdapter(private val onClick: (ScrapedItem) -> Unit) :
    ListAdapter<ScrapedItem, ResultListAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws at creation if the layout lacks the id, instead of leaving a null
         * field.
         */
        val title: TextView = view.requireViewById(R.id.title)
        val details: TextView = view.requireViewById(R.id.details)
        val links: TextView = view.requireViewById(R.id.links)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_search, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val resources = holder.itemView.resources
        holder.title.text = item.title
        // A null size, seeder count or leecher count shows as "?".
        holder.details.text = resources.getString(R.string.search_item_details, item.size ?: "?", item.seeders ?: "?", item.leechers ?: "?")
        holder.links.text = resources.getString(R.string.search_item_links, item.magnetLinks.size, item.torrentLinks.size)
        // The listener captures this position's item; rebinding a reused holder replaces it.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<ScrapedItem>() {
        /**
         * Same title and the same magnet and torrent links mark one result, so a change in size or
         * counts updates the row in place instead of replacing it.
         */
        override fun areItemsTheSame(oldItem: ScrapedItem, newItem: ScrapedItem) =
            oldItem.title == newItem.title && oldItem.magnetLinks == newItem.magnetLinks && oldItem.torrentLinks == newItem.torrentLinks

        override fun areContentsTheSame(oldItem: ScrapedItem, newItem: ScrapedItem) = oldItem == newItem
    }
}
