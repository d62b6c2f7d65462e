/*
 * Navigation argument holder that reads the optional service from a Bundle.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import com.github.drabetra.unchained.data.local.CompleteRemoteService

/** CompleteServiceFragment's argument: the service it shows, or null for a new one. */
class ServiceViewState(@JvmField val item: CompleteRemoteService?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ServiceViewState {
            // Set before the read so the serialized service's class resolves with the app's class
            // loader. A missing "item" key yields null, which means a new service.
            bundle.classLoader = ServiceViewState::class.java.classLoader
            @Suppress("DEPRECATION")
            return ServiceViewState(bundle.getSerializable("item") as CompleteRemoteService?)
        }
    }
}
