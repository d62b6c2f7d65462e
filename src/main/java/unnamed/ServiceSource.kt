/*
 * Narrows the stored remote services to the Jackett and Prowlarr types. The full list is filtered
 * in memory, and the enabled list by the database query, both with the same type ids.
 */
package unnamed

import com.github.drabetra.unchained.data.local.CompleteRemoteService

/** The remote search services (Jackett, Prowlarr) among the remote services of complete_remote_service. */
class ServiceSource(private val dao: ServiceDao) {
    private val searchTypes = listOf(JackettProvider.JACKETT.id, ProviderType.PROWLARR.id)

    fun searchServices(): List<CompleteRemoteService> = dao.getAllServices().filter { it.type in searchTypes }

    fun enabledServices(): List<CompleteRemoteService> = dao.getEnabledServices(searchTypes)

    fun setEnabled(service: CompleteRemoteService, enabled: Boolean) = dao.setEnabled(service.id, enabled)
}
