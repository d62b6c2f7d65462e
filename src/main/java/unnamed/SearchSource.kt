/*
 * Runs one plug-in search. It fills the query into the plug-in's URL template, downloads and
 * parses the page, then reads every row the row selector matches with the plug-in's other
 * selectors.
 */
package unnamed

import com.github.drabetra.unchained.plugins.model.Plugin
import com.github.drabetra.unchained.plugins.model.ScrapedItem
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import java.net.URLEncoder

/** The plug-in engine: asks a plug-in's site for the query and scrapes its results page with the plug-in's selectors. */
class SearchSource(private val client: OkHttpClient) {
    /** One SingleResult per result that has a magnet or torrent link. */
    fun search(plugin: Plugin, query: String): List<ScrapingResult> {
        // Every {query} in the template is replaced with the form-encoded query, so "big buck
        // bunny" becomes "big+buck+bunny".
        val url = plugin.search.replace("{query}", URLEncoder.encode(query, "UTF-8"))
        // The page URL is the parse base, so relative hrefs found later resolve against it.
        val page = Jsoup.parse(client.readText(Request.Builder().url(url).build()), url)
        return page.select(plugin.row).mapNotNull { row ->
            val magnets = links(row, plugin.magnet).filter(LinkPatterns::isMagnet)
            val torrents = links(row, plugin.torrent).filter(LinkPatterns::isTorrent)
            // A row with neither kind of link is dropped. In a kept row, the title, seeders and
            // size may still be null.
            if (magnets.isEmpty() && torrents.isEmpty()) return@mapNotNull null
            val size = text(row, plugin.size)
            SingleResult(ScrapedItem(text(row, plugin.title), null, text(row, plugin.seeders), text(row, plugin.leechers),
                size, null, SizeParser.parse(size), magnets, torrents, emptyList()))
        }
    }

    /**
     * Null when the plug-in has no selector for the field or the row has no match for it.
     */
    private fun text(row: Element, selector: String?): String? = selector?.let { row.selectFirst(it)?.text() }

    /** The href of each element the selector finds, made absolute against the page. */
    private fun links(row: Element, selector: String?): List<String> =
        if (selector == null) emptyList() else row.select(selector).map { it.absUrl("href").ifEmpty { it.attr("href") } }
}
