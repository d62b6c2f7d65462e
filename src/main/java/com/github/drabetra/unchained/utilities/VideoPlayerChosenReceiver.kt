package com.github.drabetra.unchained.utilities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import timber.log.Timber
import unnamed.BackCompat

/** Told by the video chooser (SettingsUtils.openVideoChooser) which player the user picked. */
class VideoPlayerChosenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT >= 33) {
            Timber.d("video player chosen: ${BackCompat.getChosenComponent(intent)}")
        }
    }
}
