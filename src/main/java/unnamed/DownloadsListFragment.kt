/*
 * A TransferListFragment for downloads. It supplies a TransferListAdapter bound to itself and the
 * view model's download pages, and it navigates to the details screen with the tapped item in the
 * bundle under "item".
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.model.DownloadItem

/** The lists tab's downloads; a row opens the download's details (ClickListener kind 5). */
class DownloadsListFragment : TransferListFragment(R.layout.fragment_downloads_list, 0, 9) {
    override fun newAdapter() = TransferListAdapter(this)

    override fun pages() = viewModel.downloads

    fun openDetails(item: DownloadItem) =
        findNavController().navigate(R.id.action_list_tabs_dest_to_downloadDetailsFragment, bundleOf("item" to item))
}
