package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.local.UserStore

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
        ListsTabViewModel::class.java -> ListsTabViewModel(
            module.downloadsApi.get() as DownloadsApi,
            module.torrentsApi.get() as TorrentsApi,
            module.credentialStore.get() as CredentialStore,
        )
        else -> throw IllegalArgumentException("unknown view model $modelClass")
    } as T
}
