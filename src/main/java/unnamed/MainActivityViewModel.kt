/*
 * Holds the main activity's app-wide state and the one-shot events its observers react to.
 * Authentication moves through authState, which starts as pending. onAuthError then either asks
 * for a token refresh or records an error, and refreshToken stores new tokens and returns to
 * pending so that the credentials are checked again. Events are wrapped in Event and sent with
 * postValue, so they can come from background coroutines. installPlugin reports through a toast
 * and checkUpdateVersion through updateState.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.local.UserStore
import com.github.drabetra.unchained.data.model.Token
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.IOException

/** MainActivity's view model: its saved state and the events that MainActivityHandler observes. */
class MainActivityViewModel(
    @JvmField val savedState: SavedStateHandle,
    val preferences: SharedPreferences,
    val updateRepository: UpdateRepository,
    private val installedVersion: Long,
    val credentialStore: CredentialStore,
    val userRepository: UserRepository,
    val userStore: UserStore,
    private val apiClient: ApiClient,
    val linksRepository: LinksRepository,
    private val plugins: DataRepository,
    /** Screens asked for by name ("search", "downloads", "user"): the settings' navigationRequests, which the start screen sends "main_screen" to. */
    val navigationRequests: MutableLiveData<String>,
) : ViewModel() {
    /** Whether a network is available; null until the first callback. */
    val networkState = MutableLiveData<Boolean?>()

    /** Starts with the start-up check of the stored credentials (SuspendWorker case 23). */
    private val authState = MutableLiveData<Event<AuthState>>(Event(PendingRefreshState))
    /**
     * This is a read-only view of authState, so only this class sets states.
     */
    val authStateEvents: LiveData<Event<AuthState>> get() = authState

    /** Links and file names shared or opened with the app. */
    val linkEvents = MutableLiveData<Event<String>>()

    /** Links handed on to the lists tab. */
    val uriEvents = MutableLiveData<Event<Uri>>()

    /** The start-up update check's result. */
    val updateState = MutableLiveData<Event<UpdateState>>()

    fun authenticationState(): AuthState? = authState.value?.peekContent()

    fun setAuthenticationState(state: AuthState) {
        // postValue may be called off the main thread. When several states are posted before the
        // main thread runs, observers see only the last one.
        authState.postValue(Event(state))
    }

    /**
     * A failed user-info call of the start-up check: an expired token of the device-code login is
     * renewed (RefreshRequiredState), anything else is a login error.
     */
    fun onAuthError(error: ApiError, privateToken: Boolean) {
        // Example: error code 8 from a device-code login gives RefreshRequiredState. The same code
        // with a private token cannot be renewed, so it becomes AuthError with
        // GENERIC_LOGIN_ERROR, because 8 has no case of its own in LoginErrorCode.of.
        setAuthenticationState(
            if (error.errorCode == BAD_TOKEN && !privateToken) RefreshRequiredState else AuthError(LoginErrorCode.of(error)),
        )
    }

    /**
     * Renews the access token with the refresh token (RefreshRequiredState), then checks the
     * credentials again. A refused refresh forgets them, so the next start asks to log in.
     */
    suspend fun refreshToken() {
        // first() suspends until the store emits, then takes the stored credentials once instead
        // of following later changes.
        val credential = credentialStore.credentials.first()
        when (val result = outcomeOf { pollDeviceToken(apiClient, credential.refreshToken, credential.clientId, credential.clientSecret) }) {
            is Success -> {
                val token = result.data as Token
                // Both tokens are replaced, since the refresh answer carries a new refresh token
                // as well.
                credentialStore.update(null, null, null, token.accessToken, token.refreshToken)
                setAuthenticationState(PendingRefreshState)
            }
            is Failure -> {
                val error = result.error as ApiError
                // Only an answer from the service forgets the credentials. A null code means the
                // service was not reached, so the credentials are kept for the next start.
                if (error.errorCode != null) credentialStore.reset()
                setAuthenticationState(AuthError(LoginErrorCode.of(error)))
            }
        }
    }

    /** Installs a plug-in file opened with the app into the common plug-in folder and tells how it went. */
    suspend fun installPlugin(context: Context, fileName: String) {
        // fileName must be a URI string, and its last path segment names the plug-in in the toast.
        val uri = Uri.parse(fileName)
        // A missing file throws FileNotFoundException, which is an IOException, so it becomes
        // InstallFailure just like a read error.
        val result = try {
            // The read runs on the IO dispatcher, and reader() decodes the whole file as UTF-8.
            val text = withContext(Dispatchers.IO) {
                context.contentResolver.openInputStream(uri)!!.use { it.reader().readText() }
            }
            plugins.install(null, text)
        } catch (e: IOException) {
            InstallFailure(e)
        }
        // Any result other than InstallSuccess counts as a failure, including failures that
        // install returns without throwing.
        val message = if (result is InstallSuccess) R.string.plugin_installed else R.string.plugin_not_installed
        SettingsUtils.showToast(context, context.getString(message, uri.lastPathSegment))
    }

    /**
     * Tells of a channel's version once: when it is newer than the installed app and than the
     * version last told of.
     */
    fun checkUpdateVersion(versionCode: Int?, lastChecked: Int, signature: String) {
        // Example: with installed version 40 and lastChecked 42, version 42 is skipped, while 43
        // is announced and stored. A null versionCode means the channel gave none.
        if (versionCode == null || versionCode <= lastChecked || versionCode <= installedVersion) return
        // The version is stored before posting, so it is not announced twice as long as the caller
        // reads lastChecked from this key.
        preferences.edit().putInt("last_update_version_checked_key", versionCode).apply()
        updateState.postValue(Event(UpdateFound(signature)))
    }

    private companion object {
        /** The service's error code for an expired or unknown access token. */
        const val BAD_TOKEN = 8
    }
}
