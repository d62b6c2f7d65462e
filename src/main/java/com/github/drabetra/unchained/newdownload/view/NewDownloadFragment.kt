package com.github.drabetra.unchained.newdownload.view

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.UnchainedApplication
import com.github.drabetra.unchained.data.model.DownloadItem
import kotlinx.coroutines.launch
import unnamed.ApiError
import unnamed.NewDownloadViewModel
import unnamed.SettingsUtils
import unnamed.TorrentUploaded

/**
 * The new-download screen (argument externalUri): a hoster link is unrestricted and opens the download's
 * details, a magnet is added and opens the torrent's; the service's errors are shown under the field.
 */
class NewDownloadFragment : Fragment(R.layout.new_download_fragment) {
    val viewModel: NewDownloadViewModel by lazy {
        ViewModelProvider(this, (requireActivity().application as UnchainedApplication).viewModelFactory)[NewDownloadViewModel::class.java]
    }

    private val torrentPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::uploadTorrentFile) }

    /** Reads the .torrent file at [uri] and uploads it. */
    fun uploadTorrentFile(uri: Uri) {
        viewLifecycleOwner.lifecycleScope.launch {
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
                if (link.startsWith("magnet:?")) viewModel.addMagnet(link) else viewModel.unrestrictLink(link)
            }
        }
        // a shared link fills the field, a shared file is uploaded as a torrent
        val externalUri = @Suppress("DEPRECATION") arguments?.getParcelable<Uri>("externalUri")
        if (externalUri != null && savedInstanceState == null) {
            if (externalUri.scheme == "content" || externalUri.scheme == "file") uploadTorrentFile(externalUri)
            else linkText.setText(externalUri.toString())
        }
        viewModel.errors.observe(viewLifecycleOwner) { event ->
            val error = event.getContentIfNotHandled() ?: return@observe
            errorText.text = SettingsUtils.getErrorMessage(requireContext(), (error as? ApiError)?.errorCode)
        }
        viewModel.uploadResult.observe(viewLifecycleOwner) { event ->
            when (val result = event.getContentIfNotHandled()) {
                is DownloadItem -> findNavController().navigate(R.id.download_details_dest, bundleOf("item" to result))
                is TorrentUploaded -> findNavController().navigate(R.id.torrent_details_dest, bundleOf("torrentId" to result.torrent.id))
            }
        }
    }
}
