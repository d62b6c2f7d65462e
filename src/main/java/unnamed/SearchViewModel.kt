/*
 * Holds the search screen's state: two LiveData holders for results and search state, a slot for
 * the running coroutine Job, and two persistence helpers. Search results are kept in the
 * SavedStateHandle, while the sort list type goes to SharedPreferences, so the two are stored in
 * different places. The injected sources and repositories are only stored as fields here.
 */
package unnamed

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job

class SearchViewModel(
    val savedStateHandle: SavedStateHandle,
    val preferences: SharedPreferences,
    val pluginRepository: DataRepository,
    val searchSource: SearchSource,
    val dataRepository: DataRepository,
    val linkSource: LinkSource,
    val serviceSource: ServiceSource,
    val settingsRepository: SettingsRepository,
) : ViewModel() {

    @JvmField
    val searchResults = MutableLiveData<Any?>()

    @JvmField
    val searchState = MutableLiveData<Any?>()

    /**
     * Holds at most one Job; assigning a new one does not cancel the previous one.
     */
    @JvmField
    var currentJob: Job? = null

    /**
     * Saves the search results in the saved state.
     */
    fun saveSearchResults(savedResults: ArrayList<*>) {
        // The handle keeps the list under SEARCH_RESULTS_KEY, so the list must be Bundle-storable
        // to be restored after process recreation.
        savedStateHandle[SEARCH_RESULTS_KEY] = savedResults
    }

    fun saveSortListType(sortListType: String) {
        with(preferences.edit()) {
            putString(SORT_LIST_TYPE_KEY, sortListType)
            // apply() queues the write and returns at once, unlike commit(), which blocks and
            // reports success.
            apply()
        }
    }

    companion object {
        const val SORT_LIST_TYPE_KEY = "sort_list_type"
        const val SEARCH_RESULTS_KEY = "search_results_key"
    }
}
