package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.local.UserStore
import android.content.SharedPreferences
import androidx.work.WorkManager
import com.github.drabetra.unchained.data.local.UnchaineDB
import okhttp3.OkHttpClient

/** Builds the app's view models with their dependencies from the ServiceModule. */
class AppViewModelFactory(private val module: ServiceModule) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (modelClass) {
        MainActivityViewModel::class.java -> MainActivityViewModel(
            extras.createSavedStateHandle(),
            module.credentialStore.get() as CredentialStore,
            module.userRepository.get() as UserRepository,
            module.userStore.get() as UserStore,
            ApiClient(module.listenerWrapper.get()),
        )
        AuthClient::class.java -> AuthClient(ApiClient(module.listenerWrapper.get()), module.credentialStore.get() as CredentialStore)
        DownloadDetailsViewModel::class.java -> DownloadDetailsViewModel(
            module.credentialStore.get() as CredentialStore,
            module.downloadsWrapper.get() as DownloadsWrapper,
            RemoteServiceRepository(module.database.get() as UnchaineDB, module.httpClient.get() as OkHttpClient),
        ) { WorkManager.getInstance(module.holder.context) }
        PreferencesStore::class.java -> PreferencesStore(
            module.preferences.get() as SharedPreferences,
            RemoteServiceRepository(module.database.get() as UnchaineDB, module.httpClient.get() as OkHttpClient),
        )
        else -> throw IllegalArgumentException("unknown view model $modelClass")
    } as T
}
