/*
 * A set of editor states, plus two wrappers for the view model's separate state LiveData. The
 * singleton objects compare by identity, and ServiceUpdated carries the saved service.
 * SingleServiceState and ServiceListState are not ServiceState subclasses.
 */
package unnamed

import com.github.drabetra.unchained.data.local.CompleteRemoteService

/** What ServiceStateModel tells CompleteServiceFragment (CallbackRouter case 6). */
abstract class ServiceState

object ServiceIdle : ServiceState()

object ServiceLoading : ServiceState()

object ServiceDeleted : ServiceState()

class ServiceUpdated(@JvmField val service: CompleteRemoteService) : ServiceState()

object ServiceConnected : ServiceState()

object ServiceConnectionError : ServiceState()

/** ServiceStateModel.state after a service was saved (TorrentSyncCoroutine kind 4). */
class SingleServiceState(val service: CompleteRemoteService)

/** ServiceStateModel.state after the services were read (TorrentSyncCoroutine kind 5). */
class ServiceListState(val services: List<*>)
