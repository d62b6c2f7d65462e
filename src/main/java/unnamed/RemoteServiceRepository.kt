/*
 * Tests and drives media players stored as remote services. Both paths run on the IO dispatcher
 * and branch on the type: VLC goes to Java suspend tasks run through runTask, and every other type
 * goes to KodiClient. Sending maps the Outcome to a ConnectionResult. The default-device path
 * first looks up the device and its Kodi service, then builds the URL.
 */
package unnamed

import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import com.github.drabetra.unchained.data.local.UnchaineDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The remote services: [dao] is the DAO its view model works on (ServiceDao or RemoteServiceDao);
 * the connection test and sending a link go to Kodi (JSON-RPC) or VLC (its HTTP interface).
 */
class RemoteServiceRepository(
    @JvmField val dao: Any,
    private val database: UnchaineDB,
    @JvmField val httpClient: HttpClientHolder,
) {
    /**
     * A single KodiClient on the holder's HTTP client serves every Kodi call.
     */
    private val kodi = KodiClient(httpClient.client)

    /** Tests the service at a URL: Kodi must answer JSONRPC.Ping, VLC serve its playlist. */
    suspend fun testConnection(type: Int, url: String, username: String?, password: String?): Outcome =
        withContext(Dispatchers.IO) {
            when (type) {
                VLC -> runTask(PluginInstallCoroutine(username, password, url, httpClient, null)) as Outcome
                else -> kodi.call(url, username, password, "JSONRPC.Ping", null)
            }
        }

    /** The enabled services of the given types (SuspendTask label 9), which a link can be sent to. */
    @Suppress("UNCHECKED_CAST")
    suspend fun enabledServices(types: List<Int>): List<CompleteRemoteService> =
        withContext(Dispatchers.IO) { runTask(SuspendTask(database.serviceDao(), types, null, 9)) as List<CompleteRemoteService> }

    /** Sends a link to a service, which plays it. */
    suspend fun sendLink(service: CompleteRemoteService, link: String): ConnectionResult =
        sendLink(service.type, service.address, service.username, service.password, link)

    /** Sends a link to the Kodi service of the default device. */
    suspend fun sendToDefaultKodi(link: String): ConnectionResult {
        val dao = database.remoteServiceDao()
        val (device, service) = withContext(Dispatchers.IO) {
            // Takes the first device flagged default, and from its services, ordered by type, the
            // first of type KODI.
            val device = dao.getDevices().firstOrNull { it.isDefault }
            device to device?.let { dao.getServices(it.id).firstOrNull { service -> service.type == KODI } }
        }
        // No default device and a default device without a Kodi service both give MISSING_DEFAULT.
        if (device == null || service == null) return DefaultMissing.MISSING_DEFAULT
        // The URL is the device's address with the service's port. A parse failure or an exception
        // from the builder yields null, and so ConnectionFailed without a cause.
        val url = runCatching { UrlFormatter.parse(device.address)?.newBuilder()?.port(service.port)?.build() }.getOrNull()
            ?: return ConnectionFailed(null)
        return sendLink(KODI, url.toString(), service.username, service.password, link)
    }

    private suspend fun sendLink(type: Int, url: String, username: String?, password: String?, link: String): ConnectionResult =
        withContext(Dispatchers.IO) {
            val outcome = when (type) {
                VLC -> runTask(VlcCommandRequest(username, password, url, link, httpClient, null)) as Outcome
                else -> {
                    // A Kodi link is sent only with both a username and a password; a missing or
                    // empty one returns MISSING_CREDENTIALS before any request.
                    if (username.isNullOrEmpty() || password.isNullOrEmpty()) return@withContext CredentialsMissing.MISSING_CREDENTIALS
                    kodi.call(url, username, password, "Player.Open", JSONObject().put("item", JSONObject().put("file", link)))
                }
            }
            // Only a Failure counts as failed, and its error becomes the cause; any other Outcome
            // reports success.
            if (outcome is Failure) ConnectionFailed(outcome.error as Throwable) else ConnectionSucceeded()
        }

    companion object {
        /**
         * Type codes stored with a service; any code other than VLC takes the Kodi path.
         */
        const val KODI = 0
        const val VLC = 1

        /** The service types' names, by type: the players, then the search services (JackettProvider.JACKETT.id, ProviderType.PROWLARR.id). */
        @JvmField
        val TYPE_NAMES = intArrayOf(R.string.kodi, R.string.vlc, R.string.jackett, R.string.prowlarr)
    }
}

/** Runs one of the Java suspend lambdas (SuspendTask, VlcCommandRequest, ...) in this scope. */
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.runTask(task: Any): Any? = (task as suspend CoroutineScope.() -> Any?).invoke(this)
