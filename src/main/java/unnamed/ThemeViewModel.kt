/*
 * A ViewModel built with the app's SharedPreferences; each theme the user picks reaches observers
 * of pickedThemes wrapped in an Event.
 */
package unnamed

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The theme picker's data: the preferences that hold the theme, and the themes the user taps. */
class ThemeViewModel(@JvmField val preferences: SharedPreferences) : ViewModel() {
    val pickedThemes = MutableLiveData<Event<ThemeItem>>()
}
