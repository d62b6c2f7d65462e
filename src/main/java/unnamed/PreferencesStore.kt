package unnamed

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel

class PreferencesStore(
    val preferences: SharedPreferences,
    val repository: RemoteServiceRepository,
) : ViewModel() {

    /**
     * Four separate holders, so publishing to one never reaches the other three.
     */
    val torrentsState = MutableLiveData<Any?>()
    val downloadsState = MutableLiveData<Any?>()
    val uploadsState = MutableLiveData<Any?>()
    val errorsState = MutableLiveData<Any?>()

    /** The result of sending a link to a service, once (DownloadDetailsHandler kind 1 shows it). */
    val connectionResult = MutableLiveData<Event<Any>>()

    /** Lists the enabled services in [errorsState], which the service picker shows. */
    fun init() {
        viewModelScope.launch {
            errorsState.value = repository.enabledServices(listOf(RemoteServiceRepository.KODI, RemoteServiceRepository.VLC))
        }
    }

    fun sendLink(service: CompleteRemoteService, link: String) {
        viewModelScope.launch { connectionResult.value = Event(repository.sendLink(service, link)) }
    }
}
