package com.github.drabetra.unchained.newdownload.view

import androidx.fragment.app.Fragment
import com.github.drabetra.unchained.R

/** The new-download screen as far as the lists tab opens it (argument externalUri); issue 7 completes it. */
class NewDownloadFragment : Fragment(R.layout.new_download_fragment)
