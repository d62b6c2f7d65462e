package com.github.drabetra.unchained.downloaddetails.view

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The download details screen, joined by its own issue; for now only what DownloadDetailsHandler
 * kind 1 (the result of sending a link to a remote service) reads of it.
 */
class DownloadDetailsFragment : Fragment() {
    fun getHostContext(): Context? = context
}
