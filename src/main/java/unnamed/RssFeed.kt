/*
 * Models a parsed RSS feed as immutable data classes. A feed holds a channel, the channel holds
 * items, and each item has an enclosure and name-value attributes. ScrapeResult holds what a feed
 * yields as ScrapedItems. RssUtils gives the tag-name child lookups used to read such a feed from
 * a jsoup tree.
 */
package unnamed

import com.github.drabetra.unchained.plugins.model.ScrapedItem
import org.jsoup.nodes.Element

/** A parsed RSS (torznab) feed, as AppUtils.parseRssFeed reads it. */
data class Feed(val version: String, val channel: Channel)

data class Channel(
    val title: String?,
    val description: String?,
    val link: String?,
    val language: String?,
    val category: String?,
    val items: List<RssItem>,
)

data class RssItem(
    val title: String?,
    val guid: String?,
    val type: String?,
    val comments: String?,
    val pubDate: String?,
    val size: String?,
    val description: String?,
    val link: String?,
    val categories: List<String>,
    val enclosure: Enclosure,
    val attributes: List<Attr>,
)

/**
 * All three enclosure values are non-null, so an item needs its url, length and type before it can
 * be built.
 */
data class Enclosure(val url: String, val length: String, val type: String)

/** A torznab:attr of an item, such as seeders, leechers or magneturl. */
data class Attr(val name: String, val value: String)

/** The items of a feed that have a link, and how many failed to be read. */
data class ScrapeResult(val items: List<ScrapedItem>, val skipped: Int)

/** Child lookups by tag name on a parsed feed. */
object RssUtils {
    /**
     * Looks only at direct children, in document order, so a matching element deeper down is not
     * found.
     */
    fun child(element: Element, tag: String): Element? = element.children().firstOrNull { it.tagName() == tag }

    /** The text of the first child with that tag, or null when there is none. */
    fun childText(element: Element, tag: String): String? = child(element, tag)?.text()

    fun children(element: Element, tag: String): List<Element> = element.children().filter { it.tagName() == tag }
}
