package unnamed

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData as ThemeFlow
import androidx.lifecycle.SavedStateHandle as StateHandle
import androidx.lifecycle.ViewModel as CloseableManager
import kotlinx.coroutines.Job as TaskHandle

class SearchViewModel(
    val savedStateHandle: StateHandle,
    val preferences: SharedPreferences,
    val dataSourceD: DataRepository,
    val dataSourceE: SearchSource,
    val dataSourceF: DataRepository,
    val dataSourceG: LinkSource,
    val dataSourceH: ServiceSource,
    val dataSourceI: SettingsRepository,
) : CloseableManager() {

    @JvmField
    val searchResults = ThemeFlow<Any?>()

    @JvmField
    val sortListTypeState = ThemeFlow<Any?>()

    @JvmField
    var currentJob: TaskHandle? = null

    /**
     * Saves the search results in the saved state.
     */
    fun saveSearchResults(savedResults: ArrayList<*>) {
        savedStateHandle[SEARCH_RESULTS_KEY] = savedResults
    }

    fun saveSortListType(sortListType: String) {
        with(preferences.edit()) {
            putString(SORT_LIST_TYPE_KEY, sortListType)
            // apply() writes to disk asynchronously and does not report failure, unlike commit().
            apply()
        }
    }

    companion object {
        const val SORT_LIST_TYPE_KEY = "sort_list_type"
        const val SEARCH_RESULTS_KEY = "search_results_key"
    }
}
