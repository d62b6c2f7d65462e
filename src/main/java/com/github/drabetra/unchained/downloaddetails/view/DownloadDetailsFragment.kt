/*
 * Shows one download's details and connects its action buttons, the delete flow and the player
 * answers to helper objects. onViewCreated gives each button in BUTTONS a
 * DownloadDetailsClickListener whose action is the button's index. It routes the view model's
 * deletion result and both sources of connection results to DownloadDetailsHandler, and forwards
 * the confirmation dialog's fragment result to CoroutineLambda. The popup menu only opens
 * ConfirmDeleteDialogFragment in the child fragment manager; the delete itself starts when that
 * dialog's result reaches the listener registered here.
 */
package com.github.drabetra.unchained.downloaddetails.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.github.drabetra.unchained.R
import unnamed.ConfirmDeleteDialogFragment
import unnamed.CoroutineLambda
import unnamed.DeleteClickListener
import unnamed.DownloadDetailsClickListener
import unnamed.DownloadDetailsHandler
import unnamed.DownloadDetailsViewModel
import unnamed.HiltFragmentBase
import unnamed.PreferencesStore
import unnamed.SettingsUtils

/**
 * A download's details (nav argument `item`, a DownloadItem): a button per action of
 * DownloadDetailsClickListener, a popup menu with the delete, which asks first.
 */
class DownloadDetailsFragment : HiltFragmentBase() {
    /**
     * This is read lazily on first use. requireArguments throws if the fragment has no arguments,
     * and a missing item fails the cast.
     */
    val details: DownloadDetailsFragmentArgs by lazy { DownloadDetailsFragmentArgs.fromBundle(requireArguments()) }

    private val model: DownloadDetailsViewModel by viewModels()

    /** The service picker's view model, shared through the activity. */
    private val services: PreferencesStore by activityViewModels()

    fun getViewModel(): DownloadDetailsViewModel = model

    fun getHostContext(): Context? = context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_download_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvTitle).text = details.item.filename
        // The index in BUTTONS is the action number, so reordering the array changes which action
        // each button runs.
        BUTTONS.forEachIndexed { action, id -> view.findViewById<View>(id).setOnClickListener(DownloadDetailsClickListener(this, action)) }
        val removed = DownloadDetailsHandler(this, 0)
        model.deletedDownload.observe(viewLifecycleOwner, Observer { removed.invoke(it) })
        // the answer of Kodi or VLC, whether sent from here or from the service picker
        val answered = DownloadDetailsHandler(this, 1)
        model.connectionResult.observe(viewLifecycleOwner, Observer { answered.invoke(it) })
        services.connectionResult.observe(viewLifecycleOwner, Observer { answered.invoke(it) })
        val confirmed = CoroutineLambda(0, this)
        // The listener sits on the child fragment manager because the dialog is shown there. It is
        // tied to the view's lifecycle, so it is removed along with the view.
        childFragmentManager.setFragmentResultListener(DeleteClickListener.DELETE_REQUEST, viewLifecycleOwner) { key, result ->
            confirmed.invoke(key, result)
        }
    }

    /** The button's menu: delete the download, once confirmed. */
    fun showPopupMenu(anchor: View, unused: Any?) {
        val popup = PopupMenu(requireContext(), anchor)
        popup.menu.add(R.string.delete)
        popup.setOnMenuItemClickListener {
            // Any item opens the confirmation, because the menu holds only the delete entry.
            ConfirmDeleteDialogFragment().show(childFragmentManager, "DeleteDialog")
            true
        }
        popup.show()
    }

    /** Opens the link in the browser. */
    fun processLink(link: String) {
        SettingsUtils.openUrlInBrowser(requireContext(), link)
    }

    companion object {
        /** DownloadDetailsClickListener's actions 0-7, then the default (stream). */
        private val BUTTONS = intArrayOf(
            R.id.bShare, R.id.bKodi, R.id.bMore, R.id.bSendToService, R.id.bBrowser, R.id.bCopy, R.id.bDownload,
            R.id.bOpenWith, R.id.bStream,
        )
    }
}
