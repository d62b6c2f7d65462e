package unnamed

import android.content.SharedPreferences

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

    val searchResults = ThemeFlow<Any?>()

    val sortListTypeState = ThemeFlow<Any?>()

    var currentJob: TaskHandle? = null

    /**
     * Saves the search results in the saved state.
     */
    fun saveSearchResults(savedResults: ArrayList<*>) {
        // put takes the value first and the key second.
        savedStateHandle.put(savedResults, SEARCH_RESULTS_KEY)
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
