/*
 * Runs a text search against one configured search service and turns the answers into ScrapedItem
 * rows. search picks the branch by the service's stored type id, and an unknown type gives an
 * empty list. One branch asks a torznab RSS endpoint with the key as a query parameter and hands
 * the feed to AppUtils. The other asks a JSON search endpoint with the key in a header and builds
 * each item itself. Both build their address with base and read the body with readText, so an
 * unreachable service or an error status reaches the caller as IOException.
 */
package unnamed

import android.content.Context
import android.text.format.Formatter
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import com.github.drabetra.unchained.plugins.model.ScrapedItem
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** The remote search services: a Jackett torznab feed and the Prowlarr search API, at the service's address with its API key. */
class LinkSource(private val context: Context, private val client: OkHttpClient) {
    /**
     * Fields of a result that ProwlarrResponseSerializer does not declare are skipped rather than
     * failing the whole list.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun search(service: CompleteRemoteService, query: String): List<ScrapedItem> = when (service.type) {
        JackettProvider.JACKETT.id -> jackett(service, query)
        ProviderType.PROWLARR.id -> prowlarr(service, query)
        else -> emptyList()
    }

    private fun jackett(service: CompleteRemoteService, query: String): List<ScrapedItem> {
        val url = base(service, "api/v2.0/indexers/all/results/torznab/api")
            .addQueryParameter("apikey", service.apiToken).addQueryParameter("t", "search").addQueryParameter("q", query).build()
        val feed = AppUtils.parseRssFeed(client.readText(Request.Builder().url(url).build())) ?: throw IOException("no torznab feed at $url")
        return AppUtils.scrapeFeedItems(context, feed).items
    }

    private fun prowlarr(service: CompleteRemoteService, query: String): List<ScrapedItem> {
        val url = base(service, "api/v1/search").addQueryParameter("query", query).addQueryParameter("type", "search").build()
        val body = client.readText(Request.Builder().url(url).header("X-Api-Key", service.apiToken).build())
        // The body must be a JSON array at top level, since jsonArray throws
        // IllegalArgumentException otherwise. A result with neither a magnet nor a torrent link is
        // dropped by mapNotNull.
        return json.parseToJsonElement(body).jsonArray.mapNotNull { element ->
            val result = json.decodeFromJsonElement(ProwlarrResponseSerializer, element)
            // magnetUrl wins when present. Example: magnetUrl null and downloadUrl a magnet link
            // gives magnet = downloadUrl, and torrent stays null unless isTorrent also accepts
            // that link.
            val magnet = result.magnetUrl ?: result.downloadUrl?.takeIf(LinkPatterns::isMagnet)
            val torrent = result.downloadUrl?.takeIf(LinkPatterns::isTorrent)
            if (magnet == null && torrent == null) return@mapNotNull null
            // The size is kept twice, as display text from the platform Formatter and as a raw
            // number. Each link list holds at most one entry, and the last list is always empty.
            ScrapedItem(result.title, result.infoUrl, result.seeders.toString(), result.leechers.toString(),
                Formatter.formatFileSize(context, result.size), result.publishDate, result.size.toDouble(),
                listOfNotNull(magnet), listOfNotNull(torrent), emptyList())
        }
    }

    /**
     * addPathSegments appends after the path the stored address already has. toHttpUrl throws
     * IllegalArgumentException when the stored address is not a valid http or https URL.
     */
    private fun base(service: CompleteRemoteService, path: String): HttpUrl.Builder =
        service.address.toHttpUrl().newBuilder().addPathSegments(path)
}

/** The text the request answers with; IOException when the server can't be reached or answers with an error. */
fun OkHttpClient.readText(request: Request): String = newCall(request).execute().use { response ->
    if (!response.isSuccessful) throw IOException("HTTP ${response.code} from ${request.url}")
    // use closes the response even when the status check throws, and the whole body is read into
    // memory as one string.
    response.body!!.string()
}
