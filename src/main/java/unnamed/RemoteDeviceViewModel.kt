/*
 * Loads devices and services through the repository's DAO on the IO dispatcher and posts them to
 * LiveData on the main thread. Saves and deletes post a one-time Event only after the write has
 * finished.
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

/** The remote devices: their list, and a device with its services. */
class RemoteDeviceViewModel(@JvmField val repository: RemoteServiceRepository) : ViewModel() {
    /**
     * The repository holds its DAO as Any; this view model needs it to be a RemoteServiceDao, or
     * each access throws ClassCastException.
     */
    private val dao get() = repository.dao as RemoteServiceDao

    val devices = MutableLiveData<List<RemoteDevice>>()
    val services = MutableLiveData<List<RemoteService>>()

    /** The device once saved. */
    val saved = MutableLiveData<Event<RemoteDevice>>()
    val deleted = MutableLiveData<Event<RemoteDevice>>()

    fun loadDevices() = viewModelScope.launch { devices.value = withContext(Dispatchers.IO) { dao.getDevicesWithServices() } }

    fun loadServices(device: RemoteDevice) = viewModelScope.launch {
        services.value = withContext(Dispatchers.IO) { dao.getServices(device.id) }
    }

    fun save(device: RemoteDevice) = viewModelScope.launch {
        withContext(Dispatchers.IO) { dao.insert(device) }
        // By now the DAO has written the new id into device, so observers receive the saved id.
        saved.value = Event(device)
    }

    fun delete(device: RemoteDevice) = viewModelScope.launch {
        withContext(Dispatchers.IO) { dao.delete(device) }
        deleted.value = Event(device)
    }
}
