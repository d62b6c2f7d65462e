/*
 * Receives the chooser's result broadcast and, on Android 13 and later, stores the chosen
 * component's package in the default shared preferences under preferred_video_player_package. On
 * older releases, or when the intent names no component, it does nothing. apply() writes the value
 * in the background without blocking the receiver.
 */
package com.github.drabetra.unchained.utilities

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.preference.PreferenceManager
import unnamed.BackCompat

/** Told by the video chooser (SettingsUtils.openVideoChooser) which player the user picked: it streams from now on. */
class VideoPlayerChosenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val chosen = BackCompat.getChosenComponent(intent) as ComponentName? ?: return
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preferred_video_player_package", chosen.packageName).apply()
        }
    }
}
