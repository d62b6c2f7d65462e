/*
 * Loads one torrent into the fragment-scoped TorrentViewModel and redraws the labels each time
 * selectedTorrentLiveData changes. The dialog's answer comes back under DELETE_REQUEST to
 * CoroutineLambda, and a completed deletion pops the screen. The folder and download-all buttons
 * use whichever torrent is loaded at the moment. The download outcome returns as events shown in
 * toasts. All observers are attached before selectTorrent starts the load.
 */
package com.github.drabetra.unchained.torrentdetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.navigation.fragment.findNavController
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.model.TorrentItem
import unnamed.ActionTorrentDetailsToTorrentFolder
import unnamed.ConfirmDeleteDialogFragment
import unnamed.CoroutineLambda
import unnamed.DeleteClickListener
import unnamed.FileNode
import unnamed.HiltFragmentBase
import unnamed.SettingsUtils
import unnamed.SuspendWorker
import unnamed.TorrentViewModel
import unnamed.TypeHelpers

/** A torrent's details (nav argument torrentId): its status, progress and files, its folder list, "download all" (its links unrestricted into downloads) and its delete, which asks first. */
class TorrentDetailsFragment : HiltFragmentBase() {
    /**
     * Read once, on first use; a missing torrentId argument throws at that point.
     */
    val torrentId: String by lazy { requireArguments().getString("torrentId")!! }

    private val model: TorrentViewModel by viewModels()

    fun getViewModel(): TorrentViewModel = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_torrent_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model.selectedTorrentLiveData.observe(viewLifecycleOwner, Observer { show(view, it as TorrentItem) })
        model.deletedTorrent.observe(viewLifecycleOwner, Observer {
            SettingsUtils.showToastResource(requireContext(), R.string.torrent_deleted, 0)
            findNavController().popBackStack()
        })
        // The listener sits on childFragmentManager because the dialog is shown with it. Results
        // reach it only while the view's lifecycle is at least started.
        val confirmed = CoroutineLambda(5, this)
        childFragmentManager.setFragmentResultListener(DeleteClickListener.DELETE_REQUEST, viewLifecycleOwner) { key, result ->
            confirmed.invoke(key, result)
        }
        view.findViewById<View>(R.id.bDelete).setOnClickListener {
            ConfirmDeleteDialogFragment().show(childFragmentManager, "DeleteDialog")
        }
        view.findViewById<View>(R.id.bFolder).setOnClickListener {
            // Does nothing until a torrent has loaded.
            val torrent = model.selectedTorrentLiveData.value as TorrentItem? ?: return@setOnClickListener
            findNavController().navigate(ActionTorrentDetailsToTorrentFolder(torrent))
        }
        view.findViewById<View>(R.id.bDownloadAll).setOnClickListener {
            val torrent = model.selectedTorrentLiveData.value ?: return@setOnClickListener
            // Runs in the view model's scope, so leaving the screen does not stop the links being
            // added.
            model.viewModelScope.launch { SuspendWorker(model, torrent, 19).invoke(this) }
        }
        model.downloads.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { SettingsUtils.showToastResource(requireContext(), R.string.torrent_downloads_added, it.size) }
        })
        model.errors.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { Toast.makeText(requireContext(), getString(R.string.torrent_links_failed, it.size), Toast.LENGTH_LONG).show() }
        })
        model.selectTorrent(torrentId)
    }

    private fun show(view: View, torrent: TorrentItem) {
        view.findViewById<TextView>(R.id.tvName).text = torrent.filename
        view.findViewById<TextView>(R.id.tvStatus).text = SettingsUtils.getStatusLabel(requireContext(), torrent.status)
        // toInt drops any fraction, so a progress of 99.7 shows as 99.
        view.findViewById<TextView>(R.id.tvProgress).text = getString(R.string.torrent_progress, torrent.progress.toInt())
        // The tree starts at a root whose own name is not shown; its children become the top-level
        // lines.
        view.findViewById<TextView>(R.id.tvFiles).text = lines(TypeHelpers.toFileTree(torrent, false), "").joinToString("\n")
    }

    /** The files under [node] as a tree: a folder's name ends with "/", and what it holds is indented under it. */
    private fun lines(node: FileNode, indent: String): List<String> = node.children.flatMap {
        // An id of -1 marks a folder, and each level adds two spaces. A folder holding one file
        // gives "Show/" and then "  ep1.mkv".
        listOf(indent + it.value.name + if (it.value.id == -1) "/" else "") + lines(it, "$indent  ")
    }
}
