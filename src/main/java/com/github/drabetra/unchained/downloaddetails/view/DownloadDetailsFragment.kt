package com.github.drabetra.unchained.downloaddetails.view

import androidx.fragment.app.Fragment
import com.github.drabetra.unchained.R

/** The download details screen as far as the lists tab opens it (argument details); issue 8 completes it. */
class DownloadDetailsFragment : Fragment(R.layout.fragment_download_details)
