package unnamed

import com.github.drabetra.unchained.data.local.CompleteRemoteService
import com.github.drabetra.unchained.data.local.UnchaineDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Minimal for the download details (the remote-services issue holds the full one, with these
 * members under these names): the enabled services, and sending a link to Kodi or VLC.
 */
class RemoteServiceRepository(private val database: UnchaineDB, private val client: OkHttpClient) {
    /** The enabled services of the given types, which a link can be sent to. */
    suspend fun enabledServices(types: List<Int>): List<CompleteRemoteService> =
        withContext(Dispatchers.IO) { database.serviceDao().getEnabledServices(types) }

    /** Sends a link to a service, which plays it; the answer tells whether it was taken. */
    suspend fun sendLink(service: CompleteRemoteService, link: String): Any = withContext(Dispatchers.IO) {
        val base = service.address.toHttpUrlOrNull() ?: return@withContext false
        val request = if (service.type == VLC) {
            Request.Builder().url(base.newBuilder("requests/status.json")!!.addQueryParameter("command", "in_play")
                .addQueryParameter("input", link).build())
        } else {
            val rpc = JSONObject().put("jsonrpc", "2.0").put("id", 1).put("method", "Player.Open")
                .put("params", JSONObject().put("item", JSONObject().put("file", link)))
            Request.Builder().url(base.newBuilder("jsonrpc")!!.build()).post(rpc.toString().toRequestBody("application/json".toMediaType()))
        }
        if (service.username != null) request.header("Authorization", Credentials.basic(service.username, service.password ?: ""))
        runCatching { client.newCall(request.build()).execute().use { it.isSuccessful } }.getOrDefault(false)
    }

    /** Sends a link to the default Kodi service. */
    suspend fun sendToDefaultKodi(link: String): Any =
        enabledServices(listOf(KODI)).firstOrNull { it.isDefault }?.let { sendLink(it, link) } ?: false

    companion object {
        const val KODI = 0
        const val VLC = 1
    }
}
