package unnamed

import com.github.drabetra.unchained.data.local.RemoteService

/** What RemoteServiceViewModel tells RemoteServiceFragment (CallbackRouter case 17); DeletedService is one too. */
abstract class RemoteEvent

/** A service was saved. */
class RemoteServiceEvent(@JvmField val service: RemoteService) : RemoteEvent()

/** The connection test reached the service. */
object RemoteConnected : RemoteEvent()

/** The connection test failed: no answer, or an error status such as refused credentials. */
object RemoteConnectionError : RemoteEvent()
