package unnamed

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel

/** The settings screen's data: the app's preferences, which the settings entries read and write. */
class SettingsViewModel(@JvmField val preferences: SharedPreferences) : ViewModel()
