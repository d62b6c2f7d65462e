package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.UnchainedApplication
import com.github.drabetra.unchained.data.local.UnchaineDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.IOException

/** MainActivity's view model: its saved state and the events that MainActivityHandler observes. */
class MainActivityViewModel(@JvmField val savedState: SavedStateHandle) : ViewModel() {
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

    fun authenticationState(): AuthState? = authState.value?.peekContent()

    fun setAuthenticationState(state: AuthState) {
        authState.postValue(Event(state))
    }

    /** Renews the access token (RefreshRequiredState); joined by the log-in issue. */
    fun refreshToken() {
        Timber.w("token refresh is not joined yet")
    }

    /** Installs a plug-in file opened with the app into the common plug-in folder and tells how it went. */
    suspend fun installPlugin(context: Context, fileName: String) {
        val uri = Uri.parse(fileName)
        val database = (context.applicationContext as UnchainedApplication).serviceModule.database.get() as UnchaineDB
        val result = try {
            val text = withContext(Dispatchers.IO) {
                context.contentResolver.openInputStream(uri)!!.use { it.reader().readText() }
            }
            DataRepository(context, database).install(null, text)
        } catch (e: IOException) {
            InstallFailure(e)
        }
        val message = if (result is InstallSuccess) R.string.plugin_installed else R.string.plugin_not_installed
        SettingsUtils.showToast(context, context.getString(message, uri.lastPathSegment))
    }
}
