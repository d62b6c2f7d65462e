/*
 * Fills TransferListFragment's hooks for torrents. The adapter gets this fragment, the pages come
 * from the torrents flow of the parent's ListsTabViewModel, and openDetails navigates with the
 * torrent's id in the bundle under torrentId.
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.model.TorrentItem

/** The lists tab's torrents; a row opens the torrent's details (ClickListener kind 21). */
class TorrentsListFragment : TransferListFragment(R.layout.fragment_torrents_list, 4, 23) {
    override fun newAdapter() = TransferListAdapter(this)

    override fun pages() = viewModel.torrents

    fun openDetails(item: TorrentItem) =
        findNavController().navigate(R.id.action_list_tabs_dest_to_torrentDetailsFragment, bundleOf("torrentId" to item.id))
}
