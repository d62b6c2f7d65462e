/*
 * Maps each requested view model class to a constructor call, drawing its dependencies from the
 * ServiceModule. The private properties are getters, evaluated on every use, so each create call
 * builds a new HttpClientHolder and new repositories, while the database, preferences and
 * credential store come from the module's get() each time. A SavedStateHandle is made from the
 * CreationExtras for the view models that take one. An unknown class throws
 * IllegalArgumentException.
 */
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
    /**
     * A new holder around the module's client is built on every read.
     */
    private val httpClient get() = HttpClientHolder(module.httpClient.get() as OkHttpClient)
    private val credentials get() = module.credentialStore.get() as CredentialStore
    private val preferences get() = module.preferences.get() as SharedPreferences

    /**
     * Built anew on each call, so LinkListViewModel, ContainerViewModel and MainActivityViewModel
     * each get their own instance.
     */
    private fun linksRepository() = LinksRepository(credentials,
        module.variousApi.get() as com.github.drabetra.unchained.data.remote.VariousApi, module.hostsApi.get() as HostsApi,
        database, context.contentResolver)

    private fun torrentRepository() =
        TorrentRepository(credentials, module.torrentsApi.get() as TorrentsApi, module.unrestrictWrapper.get() as UnrestrictWrapper)

    /** The remote services of [dao]'s table: serviceDao (complete services) or remoteServiceDao (a device's services). */
    private fun remoteServices(dao: Any) = RemoteServiceRepository(dao, database, httpClient)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (modelClass) {
        MainActivityViewModel::class.java -> MainActivityViewModel(
            extras.createSavedStateHandle(),
            preferences,
            UpdateRepository(module.httpClient.get() as OkHttpClient),
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)),
            credentials,
            module.userRepository.get() as UserRepository,
            module.userStore.get() as UserStore,
            ApiClient(module.listenerWrapper.get()),
            linksRepository(),
            DataRepository(context, database),
            (module.settingsRepository.get() as SettingsRepository).navigationRequests,
        )
        SettingsViewModel::class.java -> SettingsViewModel(preferences)
        ThemeViewModel::class.java -> ThemeViewModel(preferences)
        // ServiceStateModel and PreferencesStore read serviceDao, while RemoteServiceViewModel,
        // RemoteDeviceViewModel and DownloadDetailsViewModel read remoteServiceDao.
        ServiceStateModel::class.java -> ServiceStateModel(remoteServices(database.serviceDao()), database.kodiDeviceDao())
        RemoteServiceViewModel::class.java -> RemoteServiceViewModel(remoteServices(database.remoteServiceDao()))
        RemoteDeviceViewModel::class.java -> RemoteDeviceViewModel(remoteServices(database.remoteServiceDao()))
        // Gets an ApiClient around the same listenerWrapper entry as MainActivityViewModel;
        // AuthClient.refresh casts it back to ListenerWrapper.
        AuthClient::class.java -> AuthClient(ApiClient(module.listenerWrapper.get()), credentials)
        SearchViewModel::class.java -> {
            val httpClient = module.httpClient.get() as OkHttpClient
            // the view model takes the plug-in repository twice
            val plugins = DataRepository(context, database)
            SearchViewModel(extras.createSavedStateHandle(), preferences, plugins,
                SearchSource(httpClient), plugins, LinkSource(context, httpClient), ServiceSource(database.serviceDao()),
                module.settingsRepository.get() as SettingsRepository)
        }
        DownloadDetailsViewModel::class.java -> DownloadDetailsViewModel(
            credentials,
            module.downloadsWrapper.get() as DownloadsWrapper,
            remoteServices(database.remoteServiceDao()),
        ) { WorkManager.getInstance(context) }
        TorrentViewModel::class.java -> TorrentViewModel(extras.createSavedStateHandle(), torrentRepository())
        FolderListViewModel::class.java -> FolderListViewModel(torrentRepository())
        PreferencesStore::class.java -> PreferencesStore(preferences, remoteServices(database.serviceDao()))
        ListsTabViewModel::class.java -> ListsTabViewModel(
            module.downloadsApi.get() as DownloadsApi,
            module.torrentsApi.get() as TorrentsApi,
            credentials,
        )
        RepositoryViewModel::class.java -> {
            // One data source is shared by the TaggedWrapper and the view model, so both work on
            // the same object.
            val dataSource = RepositoryDataSource(database, module.httpClient.get() as OkHttpClient)
            RepositoryViewModel(TaggedWrapper(0, dataSource), dataSource, DataRepository(context, database))
        }
        NewDownloadViewModel::class.java -> NewDownloadViewModel(credentials, torrentRepository(), module.torrentsApi.get() as TorrentsApi)
        LinkListViewModel::class.java -> LinkListViewModel(linksRepository())
        ContainerViewModel::class.java -> ContainerViewModel(linksRepository())
        else -> throw IllegalArgumentException("unknown view model $modelClass")
    } as T
}
