package unnamed

import android.content.SharedPreferences
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.work.WorkManager
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.local.UnchaineDB
import com.github.drabetra.unchained.data.local.UserStore
import okhttp3.OkHttpClient

/** Builds the app's view models with their dependencies from the ServiceModule. */
class AppViewModelFactory(private val module: ServiceModule) : ViewModelProvider.Factory {
    private val context get() = module.holder.context
    private val database get() = module.database.get() as UnchaineDB
    private val httpClient get() = HttpClientHolder(module.httpClient.get() as OkHttpClient)

    private fun linksRepository() = LinksRepository(module.credentialStore.get() as CredentialStore,
        module.variousApi.get() as com.github.drabetra.unchained.data.remote.VariousApi, module.hostsApi.get() as HostsApi,
        database, context.contentResolver)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (modelClass) {
        MainActivityViewModel::class.java -> MainActivityViewModel(
            extras.createSavedStateHandle(),
            module.preferences.get() as SharedPreferences,
            UpdateRepository(module.httpClient.get() as OkHttpClient),
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)),
            module.credentialStore.get() as CredentialStore,
            module.userRepository.get() as UserRepository,
            module.userStore.get() as UserStore,
            ApiClient(module.listenerWrapper.get()),
            linksRepository(),
        )
        SettingsViewModel::class.java -> SettingsViewModel(module.preferences.get() as SharedPreferences)
        ThemeViewModel::class.java -> ThemeViewModel(module.preferences.get() as SharedPreferences)
        ServiceStateModel::class.java ->
            ServiceStateModel(RemoteServiceRepository(database.serviceDao(), database, httpClient), database.kodiDeviceDao())
        RemoteServiceViewModel::class.java -> RemoteServiceViewModel(RemoteServiceRepository(database.remoteServiceDao(), database, httpClient))
        RemoteDeviceViewModel::class.java -> RemoteDeviceViewModel(RemoteServiceRepository(database.remoteServiceDao(), database, httpClient))
        AuthClient::class.java -> AuthClient(ApiClient(module.listenerWrapper.get()), module.credentialStore.get() as CredentialStore)
        SearchViewModel::class.java -> {
            val httpClient = module.httpClient.get() as OkHttpClient
            // the first commit's view model takes the plug-in repository twice
            val plugins = DataRepository(context, database)
            SearchViewModel(extras.createSavedStateHandle(), module.preferences.get() as SharedPreferences, plugins,
                SearchSource(httpClient), plugins, LinkSource(context, httpClient), ServiceSource(database.serviceDao()),
                module.settingsRepository.get() as SettingsRepository)
        }
        DownloadDetailsViewModel::class.java -> DownloadDetailsViewModel(
            module.credentialStore.get() as CredentialStore,
            module.downloadsWrapper.get() as DownloadsWrapper,
            RemoteServiceRepository(database.remoteServiceDao(), database, httpClient),
        ) { WorkManager.getInstance(context) }
        TorrentViewModel::class.java -> TorrentViewModel(
            extras.createSavedStateHandle(),
            TorrentRepository(module.credentialStore.get() as CredentialStore, module.torrentsApi.get() as TorrentsApi,
                module.unrestrictWrapper.get() as UnrestrictWrapper),
        )
        FolderListViewModel::class.java -> FolderListViewModel(
            TorrentRepository(module.credentialStore.get() as CredentialStore, module.torrentsApi.get() as TorrentsApi,
                module.unrestrictWrapper.get() as UnrestrictWrapper),
        )
        PreferencesStore::class.java -> PreferencesStore(
            module.preferences.get() as SharedPreferences,
            RemoteServiceRepository(database.serviceDao(), database, httpClient),
        )
        ListsTabViewModel::class.java -> ListsTabViewModel(
            module.downloadsApi.get() as DownloadsApi,
            module.torrentsApi.get() as TorrentsApi,
            module.credentialStore.get() as CredentialStore,
        )
        RepositoryViewModel::class.java -> {
            val dataSource = RepositoryDataSource(database, module.httpClient.get() as OkHttpClient)
            RepositoryViewModel(TaggedWrapper(0, dataSource), dataSource, DataRepository(context, database))
        }
        NewDownloadViewModel::class.java -> NewDownloadViewModel(
            module.credentialStore.get() as CredentialStore,
            module.variousApi.get() as com.github.drabetra.unchained.data.remote.VariousApi,
            module.torrentsApi.get() as TorrentsApi,
        )
        LinkListViewModel::class.java -> LinkListViewModel(linksRepository())
        ContainerViewModel::class.java -> ContainerViewModel(linksRepository())
        else -> throw IllegalArgumentException("unknown view model $modelClass")
    } as T
}
