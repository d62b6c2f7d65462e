package unnamed

import android.content.SharedPreferences

class PreferencesStore(
    val preferences: SharedPreferences,
    val localSource: DataSource,
    val settings: SettingsStore,
    val remoteSource: DataSource,
    val torrentsFlow: FlowHolder,
    val downloadsFlow: FlowHolder
) : CloseableManager() {

    /**
     * Four separate holders, so publishing to one never reaches the other three.
     */
    val torrentsState = ThemeFlow()
    val downloadsState = ThemeFlow()
    val uploadsState = ThemeFlow()
    val errorsState = ThemeFlow()
}
