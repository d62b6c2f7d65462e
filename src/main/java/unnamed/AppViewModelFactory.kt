package unnamed

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.github.drabetra.unchained.data.local.UnchaineDB
import okhttp3.OkHttpClient

/** Builds the app's view models with their dependencies from the ServiceModule. */
class AppViewModelFactory(private val module: ServiceModule) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (modelClass) {
        MainActivityViewModel::class.java -> MainActivityViewModel(extras.createSavedStateHandle())
        SearchViewModel::class.java -> {
            val context = module.holder.context
            val database = module.database.get() as UnchaineDB
            val httpClient = module.httpClient.get() as OkHttpClient
            // the first commit's view model takes the plug-in repository twice
            val plugins = DataRepository(context, database)
            SearchViewModel(extras.createSavedStateHandle(), module.preferences.get() as SharedPreferences, plugins,
                SearchSource(httpClient), plugins, LinkSource(context, httpClient), ServiceSource(database.serviceDao()),
                module.settingsRepository.get() as SettingsRepository)
        }
        RepositoryViewModel::class.java -> {
            val database = module.database.get() as UnchaineDB
            val dataSource = RepositoryDataSource(database, module.httpClient.get() as OkHttpClient)
            RepositoryViewModel(TaggedWrapper(0, dataSource), dataSource, DataRepository(module.holder.context, database))
        }
        else -> throw IllegalArgumentException("unknown view model $modelClass")
    } as T
}
