package com.github.drabetra.unchained.torrentdetails.view

import androidx.fragment.app.Fragment
import com.github.drabetra.unchained.R

/** The torrent details screen as far as the lists tab opens it (argument torrentId); issue 9 completes it. */
class TorrentDetailsFragment : Fragment(R.layout.fragment_torrent_details)
