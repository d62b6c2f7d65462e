/*
 * Lists the downloads made from a folder's links. onViewCreated ties an ItemAdapter and a
 * SelectionHolder to each other, shows what the view model already holds, and wires sort, filter
 * and select-all to helper listeners. Only after that does it ask the view model to load the
 * links. New downloads, filtered lists and failures come back through LiveData observers.
 */
package com.github.drabetra.unchained.folderlist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.model.DownloadItem
import unnamed.CallbackRouter
import unnamed.CheckedChangeListener
import unnamed.FolderListFragmentArgs
import unnamed.FolderListViewModel
import unnamed.HiltFragmentBase
import unnamed.ItemAdapter
import unnamed.ListItemThemeBinding
import unnamed.ListOwner
import unnamed.SearchTextWatcher
import unnamed.SelectionHolder
import unnamed.ViewClickListener

/**
 * A folder list (FolderListFragmentArgs): its torrent's links, or its link list, unrestricted into
 * downloads listed as they come; the sort popup, the filter and select all act on the rows, and a
 * row opens its download's details.
 */
class FolderListFragment : HiltFragmentBase(), ListOwner {
    private val model: FolderListViewModel by viewModels()

    fun getViewModel(): FolderListViewModel = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_folder_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rvFolderList)
        val adapter = ItemAdapter(this)
        val selection = SelectionHolder()
        // The adapter and the selection refer to each other: the selection reaches the adapter,
        // and the adapter carries the selection as its payload to the rows.
        selection.adapter = adapter
        adapter.payload = selection
        list.adapter = adapter
        // Shows whatever the view model already holds before any new result arrives.
        adapter.submitList(model.shown())
        view.findViewById<View>(R.id.bSort).setOnClickListener(ViewClickListener(this, adapter, ListItemThemeBinding(view, list, null, null, null, 3), 0))
        view.findViewById<EditText>(R.id.tiFilter).addTextChangedListener(SearchTextWatcher(1, this))
        view.findViewById<CompoundButton>(R.id.cbSelectAll).setOnCheckedChangeListener(CheckedChangeListener(selection, 1, adapter))
        model.newDownloads.observe(viewLifecycleOwner, Observer(CallbackRouter(10, adapter)::invoke))
        // An event whose content was already taken gives null and submits nothing.
        model.filtered.observe(viewLifecycleOwner, Observer { event -> event.getContentIfNotHandled()?.let(adapter::submitList) })
        model.errors.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { Toast.makeText(requireContext(), getString(R.string.torrent_links_failed, it.size), Toast.LENGTH_LONG).show() }
        })
        val args = FolderListFragmentArgs.fromBundle(requireArguments())
        // A torrent's links take precedence over a link list. With neither, an empty list is
        // loaded.
        model.load(args.torrent?.links ?: args.linkList?.asList().orEmpty())
    }

    /**
     * Opens the details screen, passing the item under the "item" key that
     * DownloadDetailsFragmentArgs reads.
     */
    fun openDetails(item: DownloadItem) =
        findNavController().navigate(R.id.action_folder_list_dest_to_downloadDetailsFragment, bundleOf("item" to item))
}
