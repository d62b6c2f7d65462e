/*
 * Navigation action from the remote-service screen to itself, with the device and service packed
 * as Serializable arguments in a new Bundle on every read.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.local.RemoteDevice
import com.github.drabetra.unchained.data.local.RemoteService

/** Reopens the service editor on a service just saved (action_remoteServiceFragment_self). */
class RemoteDeviceEvent(private val device: RemoteDevice, private val service: RemoteService?) : NavDirections {
    override val actionId: Int get() = R.id.action_remoteServiceFragment_self

    override val arguments: Bundle
        get() = Bundle().apply {
            putSerializable("device", device)
            // A null service is still stored under "item", so the key is always present.
            putSerializable("item", service)
        }
}
