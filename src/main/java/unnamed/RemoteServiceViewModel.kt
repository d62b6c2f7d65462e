/*
 * Backs one service's editor. Delete writes through the DAO on the IO dispatcher. A connection
 * test builds the URL synchronously and only then launches the repository test. Results reach the
 * screen as RemoteEvent values, or as a login event when the URL can't be built.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.drabetra.unchained.data.local.RemoteDevice
import com.github.drabetra.unchained.data.local.RemoteService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A device's service: save, delete and connection test. */
class RemoteServiceViewModel(@JvmField val repository: RemoteServiceRepository) : ViewModel() {
    /** What RemoteServiceFragment shows (CallbackRouter case 17). */
    val events = MutableLiveData<RemoteEvent>()

    /** A connection test refused before it started (CallbackRouter case 1). */
    val loginEvents = MutableLiveData<Event<LoginState>>()

    /** Saves a service (SuspendWorker case 12). */
    fun save(service: RemoteService) = viewModelScope.launch { SuspendWorker(this@RemoteServiceViewModel, service, 12).invoke(this) }

    fun delete(service: RemoteService) = viewModelScope.launch {
        withContext(Dispatchers.IO) { (repository.dao as RemoteServiceDao).delete(service) }
        // Set only after the delete has finished, back on the main thread.
        events.value = DeletedService(service)
    }

    /** Tests a service at its device's address; false when that is no URL, which is told as a login failure. */
    fun testConnection(device: RemoteDevice, service: RemoteService): Boolean {
        // Joins the device's address with the service's port; a parse failure or a port the
        // builder rejects gives null.
        val url = runCatching { UrlFormatter.parse(device.address)?.newBuilder()?.port(service.port)?.build() }.getOrNull()
        if (url == null) {
            loginEvents.value = Event(LoginFailure(NotAnUrl.INSTANCE))
            return false
        }
        viewModelScope.launch {
            val outcome = repository.testConnection(service.type, url.toString(), service.username, service.password)
            // Anything but Success, Failure included, shows as RemoteConnectionError.
            events.value = if (outcome is Success) RemoteConnected else RemoteConnectionError
        }
        return true
    }
}
