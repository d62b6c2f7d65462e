/*
 * Loads the preference screen, then routes clicks on six entries, and changes to the Kodi port, to
 * SettingsPreferenceListener, each with its own action number. The folder picker's result goes to
 * the same listener class.
 */
package com.github.drabetra.unchained.settings.view

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.UnchainedApplication
import unnamed.SettingsPreferenceListener
import unnamed.SettingsViewModel

/** The app's preferences (res/xml/settings.xml); SettingsPreferenceListener handles the entries. */
class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Built with the factory the application holds instead of the default one.
     */
    val viewModel: SettingsViewModel by viewModels { (requireActivity().application as UnchainedApplication).viewModelFactory }

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val pickDownloadFolderLauncher: ActivityResultLauncher<Uri?> = registerForActivityResult(
        ActivityResultContracts.OpenDocumentTree(),
        SettingsPreferenceListener(this, 4) as ActivityResultCallback<Uri?>,
    )

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
        // the listener's action for each entry
        mapOf(
            "current_theme_new" to 0,
            "kodi_help" to 1,
            "player_setup_clip" to 3,
            "forget_video_player" to 5,
            "download_folder_key" to 6,
            "remote_services" to 7,
        ).forEach { (key, action) ->
            findPreference<Preference>(key)!!.onPreferenceClickListener = SettingsPreferenceListener(this, action)
        }
        // A change listener, unlike the others, so it is called with the new value before that
        // value is stored.
        findPreference<Preference>("kodi_port")!!.onPreferenceChangeListener = SettingsPreferenceListener(this, 2)
    }
}
