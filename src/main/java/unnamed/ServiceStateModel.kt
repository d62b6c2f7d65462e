/*
 * Editor view model whose actions run in viewModelScope and report through LiveData. load first
 * turns the Kodi devices into remote services, then reads the list. save and delete move
 * serviceState through loading, updated or deleted. testConnection checks the address at once and
 * reports the outcome later.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The remote services of complete_remote_service: their list and the editor's save, delete and connection test. */
class ServiceStateModel(
    @JvmField val repository: RemoteServiceRepository,
    private val kodiDevices: KodiDeviceDao,
) : ViewModel() {
    /** ServiceListState once the services are read, SingleServiceState once one is saved. */
    val state = MutableLiveData<Any?>()

    /** What CompleteServiceFragment shows (CallbackRouter case 6). */
    val serviceState = MutableLiveData<ServiceState>(ServiceIdle)

    /** A connection test refused before it started (CallbackRouter case 1). */
    val loginEvents = MutableLiveData<Event<LoginState>>()

    /** Reads the services (TorrentSyncCoroutine kind 5), after the Kodi devices of the former table became services (in one transaction, so that a load beside it moves none twice). */
    fun load() = viewModelScope.launch {
        // If a move fails, the transaction rolls back and the devices are not deleted, so the next
        // load tries again.
        kodiDevices.database.withTransaction {
            val devices = kodiDevices.getAllDevices()
            for (device in devices) {
                val service = CompleteRemoteService(0, device.name, "http://${device.ip}:${device.port}", device.username,
                    device.password, RemoteServiceRepository.KODI, device.isDefault, "", true, "", "", "")
                runTask(SuspendTask(repository.dao, service, null, 4))
            }
            // Runs only when something was moved, and still inside the transaction, so the old
            // rows go only together with their copies.
            if (devices.isNotEmpty()) kodiDevices.deleteAll()
        }
        TorrentSyncCoroutine(5, null, this@ServiceStateModel).invoke(this)
    }

    /** Saves a service (TorrentSyncCoroutine kind 4). */
    fun save(service: CompleteRemoteService) = viewModelScope.launch {
        // Loading is posted before the save so the screen can show progress. ServiceUpdated
        // follows with the object passed in.
        serviceState.value = ServiceLoading
        TorrentSyncCoroutine(this@ServiceStateModel, service, null, 4).invoke(this)
        serviceState.value = ServiceUpdated(service)
    }

    /** Deletes a service (SuspendTask label 5). */
    fun delete(service: CompleteRemoteService) = viewModelScope.launch {
        // The delete runs on IO, and ServiceDeleted is posted afterwards from the model's scope.
        withContext(Dispatchers.IO) { runTask(SuspendTask(repository.dao, service, null, 5)) }
        serviceState.value = ServiceDeleted
    }

    /** Tests a service; false when its address is no URL, which is told as a login failure. */
    fun testConnection(type: Int, address: String, username: String?, password: String?): Boolean {
        if (UrlFormatter.parse(address) == null) {
            loginEvents.value = Event(LoginFailure(NotAnUrl.INSTANCE))
            return false
        }
        // The test runs later. True only means it started; the outcome arrives through
        // serviceState.
        viewModelScope.launch {
            val outcome = repository.testConnection(type, address, username, password)
            serviceState.value = if (outcome is Success) ServiceConnected else ServiceConnectionError
        }
        return true
    }
}
