package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import timber.log.Timber

/** MainActivity's view model: its saved state and the events that MainActivityHandler observes. */
class MainActivityViewModel(
    @JvmField val savedState: SavedStateHandle,
    val preferences: SharedPreferences,
    val updateRepository: UpdateRepository,
    private val installedVersion: Long,
) : ViewModel() {
    /** Whether a network is available; null until the first callback. */
    val networkState = MutableLiveData<Boolean?>()

    private val authState = MutableLiveData<Event<AuthState>>(Event(InitialState))
    val authStateEvents: LiveData<Event<AuthState>> get() = authState

    /** Links and file names shared or opened with the app. */
    val linkEvents = MutableLiveData<Event<String>>()

    /** Links handed on to the lists tab. */
    val uriEvents = MutableLiveData<Event<Uri>>()

    /** Screens asked for by name ("search", "downloads", "user"). */
    val navigationRequests = MutableLiveData<String>()

    /** The start-up update check's result. */
    val updateState = MutableLiveData<Event<UpdateState>>()

    fun authenticationState(): AuthState? = authState.value?.peekContent()

    fun setAuthenticationState(state: AuthState) {
        authState.postValue(Event(state))
    }

    /** Renews the access token (RefreshRequiredState); joined by the log-in issue. */
    fun refreshToken() {
        Timber.w("token refresh is not joined yet")
    }

    /** Installs a plug-in file opened with the app; joined by the plug-in repositories issue. */
    fun installPlugin(context: Context, fileName: String) {
        Timber.w("plug-in install is not joined yet: $fileName")
    }

    /**
     * Tells of a channel's version once: when it is newer than the installed app and than the
     * version last told of.
     */
    fun checkUpdateVersion(versionCode: Int?, lastChecked: Int, signature: String) {
        if (versionCode == null || versionCode <= lastChecked || versionCode <= installedVersion) return
        preferences.edit().putInt("last_update_version_checked_key", versionCode).apply()
        updateState.postValue(Event(UpdateFound(signature)))
    }
}
