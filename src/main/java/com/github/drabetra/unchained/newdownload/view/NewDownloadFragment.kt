/*
 * Sends a typed link, magnet or picked file down the right path. Magnets and hoster links go to
 * NewDownloadViewModel, container links or files go to ContainerViewModel, folder links go to
 * LinkListViewModel, and other files are uploaded as torrents. Errors land in the error text,
 * container and folder results fill a link list whose taps unrestrict, and an upload result
 * navigates to the download or torrent details. A uri passed at first creation either uploads a
 * local file or fills the link field.
 */
package com.github.drabetra.unchained.newdownload.view

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.activity.result.contract.ActivityResultContracts
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.model.DownloadItem
import kotlinx.coroutines.launch
import unnamed.ApiError
import unnamed.ContainerViewModel
import unnamed.ErrorDialogFragment
import unnamed.Event
import unnamed.HiltFragmentBase
import unnamed.LinkListViewModel
import unnamed.LinkPatterns
import unnamed.LinksFound
import unnamed.NewDownloadViewModel
import unnamed.NoLinks
import unnamed.SettingsUtils
import unnamed.TorrentUploaded
import unnamed.UploadFailedState

/**
 * The new-download screen (argument externalUri): a hoster link is unrestricted and opens the download's
 * details, a magnet is added and opens the torrent's; the service's errors are shown under the field.
 * A folder link (by the service's folder patterns) and a container (link or file, by its name) give
 * their links in a list, where a link tapped is unrestricted.
 */
class NewDownloadFragment : HiltFragmentBase(R.layout.new_download_fragment) {
    val viewModel: NewDownloadViewModel by viewModels()

    private val links: LinkListViewModel by viewModels()

    private val containers: ContainerViewModel by viewModels()

    /**
     * Registered when the fragment is constructed, as the activity result API requires. A
     * cancelled pick gives null and does nothing.
     */
    private val torrentPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::uploadTorrentFile) }

    /** Reads the .torrent file at [uri] and uploads it; a container file gives its links. */
    fun uploadTorrentFile(uri: Uri) {
        // Clears any earlier error first, so the fallback message in the upload state observer
        // appears only when nothing else was set.
        view?.findViewById<TextView>(R.id.errorText)?.text = ""
        // The content provider's display name decides between container and torrent, falling back
        // to the uri's last path segment. For example, "list.DLC" matches CONTAINER, because case
        // is ignored.
        val name = requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment
        if (isContainer(name)) {
            containers.fetchContainerLinks(uri.toString())
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The whole file is read off the main thread. A stream the resolver does not open
            // gives null, and the upload is skipped.
            val bytes = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                requireContext().contentResolver.openInputStream(uri)?.use { it.readBytes() }
            }
            if (bytes != null) viewModel.uploadTorrent(bytes)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.torrentFileButton).setOnClickListener { torrentPicker.launch("application/x-bittorrent") }
        val linkText = view.findViewById<EditText>(R.id.linkText)
        val errorText = view.findViewById<TextView>(R.id.errorText)
        view.findViewById<Button>(R.id.unrestrictButton).setOnClickListener {
            val link = linkText.text.toString().trim()
            errorText.text = ""
            viewLifecycleOwner.lifecycleScope.launch {
                // The order of the checks matters: magnet first, then a container name in the uri
                // path, then the service's folder patterns. Anything left is unrestricted as a
                // hoster link.
                when {
                    LinkPatterns.isMagnet(link) -> viewModel.addMagnet(link)
                    isContainer(Uri.parse(link).path) -> containers.fetchContainerLinks(link)
                    links.repository.patterns(1).any { it.containsMatchIn(link) } -> links.fetchLinks(link)
                    else -> viewModel.unrestrictLink(link)
                }
            }
        }
        // a shared link fills the field, a shared file is uploaded as a torrent
        val externalUri = @Suppress("DEPRECATION") arguments?.getParcelable<Uri>("externalUri")
        // This runs only on first creation, so a recreated view neither uploads again nor
        // overwrites the field.
        if (externalUri != null && savedInstanceState == null) {
            if (externalUri.scheme == "content" || externalUri.scheme == "file") uploadTorrentFile(externalUri)
            else linkText.setText(externalUri.toString())
        }
        val showError = Observer<Event<Any?>> { event ->
            val error = event.getContentIfNotHandled() ?: return@Observer
            // Errors that are not an ApiError pass a null code to getErrorMessage.
            errorText.text = SettingsUtils.getErrorMessage(requireContext(), (error as? ApiError)?.errorCode)
        }
        viewModel.errors.observe(viewLifecycleOwner, showError)
        links.errors.observe(viewLifecycleOwner, showError)
        // an upload that failed without an error of the service found no torrent host
        viewModel.uploadState.observe(viewLifecycleOwner) { state ->
            if (state === UploadFailedState && errorText.text.isEmpty()) errorText.setText(R.string.no_torrent_host)
            // Resetting the state to null makes each failure show once; the null itself is skipped
            // by the check.
            if (state != null) viewModel.uploadState.value = null
        }
        val linksAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        val linksList = view.findViewById<ListView>(R.id.linksList)
        linksList.adapter = linksAdapter
        linksList.setOnItemClickListener { _, _, position, _ ->
            viewLifecycleOwner.lifecycleScope.launch { viewModel.unrestrictLink(linksAdapter.getItem(position)!!) }
        }
        links.items.observe(viewLifecycleOwner) { items ->
            linksAdapter.clear()
            // Each new list replaces the old one entirely.
            linksAdapter.addAll(items)
        }
        containers.linkEvents.observe(viewLifecycleOwner) { event ->
            when (val result = event.getContentIfNotHandled()) {
                is LinksFound -> links.setItems(result.links)
                // A container without links shows an error dialog instead of an empty list.
                NoLinks -> ErrorDialogFragment(R.string.error, R.string.no_container_links).show(childFragmentManager, "error")
            }
        }
        viewModel.uploadResult.observe(viewLifecycleOwner) { event ->
            when (val result = event.getContentIfNotHandled()) {
                is DownloadItem -> findNavController().navigate(R.id.download_details_dest, bundleOf("item" to result))
                is TorrentUploaded -> findNavController().navigate(R.id.torrent_details_dest, bundleOf("torrentId" to result.torrent.id))
            }
        }
    }

    /**
     * A null name is never a container, so such a file is read and uploaded as a torrent.
     */
    private fun isContainer(name: String?) = name != null && CONTAINER.containsMatchIn(name)

    private companion object {
        /** The container files the service reads. */
        val CONTAINER = Regex("\\.(dlc|ccf3?|rsdf)$", RegexOption.IGNORE_CASE)
    }
}
