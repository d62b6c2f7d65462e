/*
 * Turns RSS or Torznab XML text into a Feed, then turns that Feed's items into ScrapedItem results
 * that carry magnet and torrent links. parseRssFeed builds Feed, Channel, RssItem, Enclosure and
 * Attr values from the XML tree, and scrapeFeedItems reads those same values back out. The two
 * functions share no state, so a caller parses first and scrapes the returned Feed. isAroundTwo
 * stands apart as a numeric version check.
 */
package unnamed

import android.content.Context
import android.text.format.Formatter
import com.github.drabetra.unchained.plugins.model.ScrapedItem
import java.io.StringReader
import java.util.Objects
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser
import timber.log.Timber

public abstract class AppUtils {

    public companion object {

        @JvmStatic
        fun scrapeFeedItems(
            context: Context,
            feed: Feed
        ): ScrapeResult {
            // Only items that throw are counted in skipped; items with no link leave through
            // continue and are not counted.
            val items = ArrayList<ScrapedItem>()
            val iterator = feed.channel.items.iterator()
            var skipped = 0

            while (iterator.hasNext()) {
                val psItem = iterator.next()
                try {
                    // Non-numeric or absent sizes give null here, so sizeText later falls back to
                    // the raw size string.
                    val sizeBytes = psItem.size?.toLongOrNull()

                    // The name match ignores case, and when the attribute is repeated the first
                    // one wins; a magneturl attribute takes precedence over every link field
                    // below.
                    val magnetAttr = psItem.attributes.firstOrNull {
                        it.name.equals("magneturl", true)
                    }

                    var magnetLink = magnetAttr?.value
                    if (magnetLink == null) {
                        if (LinkPatterns.isMagnet(psItem.link)) {
                            magnetLink = psItem.link
                        } else if (LinkPatterns.isMagnet(psItem.guid)) {
                            magnetLink = psItem.guid
                        } else if (LinkPatterns.isMagnet(psItem.enclosure.url)) {
                            magnetLink = psItem.enclosure.url
                        }
                    }
                    // The torrent link is chosen on its own, so one item can yield both a magnet
                    // and a torrent link, each from the first of link, guid and enclosure url that
                    // matches.
                    val torrentLink = if (LinkPatterns.isTorrent(psItem.link)) {
                        psItem.link
                    } else if (LinkPatterns.isTorrent(psItem.guid)) {
                        psItem.guid
                    } else if (LinkPatterns.isTorrent(psItem.enclosure.url)) {
                        psItem.enclosure.url
                    } else {
                        null
                    }
                    // items without any usable link are skipped silently
                    if (magnetLink == null && torrentLink == null) {
                        continue
                    }

                    val title = psItem.title
                    val comments = psItem.comments
                    val seedersAttr = psItem.attributes.firstOrNull {
                        it.name.equals("seeders", true)
                    }
                    val seeders = seedersAttr?.value
                    val leechersAttr = psItem.attributes.firstOrNull {
                        it.name.equals("leechers", true)
                    }
                    val leechers = leechersAttr?.value
                    // A numeric size such as "1048576" is rendered as a readable size string for
                    // the given context; anything else is shown as it came.
                    val sizeText = if (sizeBytes != null) Formatter.formatFileSize(context, sizeBytes) else psItem.size
                    val pubDate = psItem.pubDate
                    val parsedSize = SizeParser.parse(psItem.size)
                    val magnetLinks = if (magnetLink != null) listOf(magnetLink) else emptyList()
                    val torrentLinks = if (torrentLink != null) listOf(torrentLink) else emptyList()
                    // Each item gets at most one magnet link and one torrent link, and the last
                    // list is always empty here.
                    items.add(ScrapedItem(title, comments, seeders, leechers, sizeText, pubDate, parsedSize,
                        magnetLinks, torrentLinks, emptyList()))
                } catch (e: Exception) {
                    // A failure in one item is logged and counted, and the loop goes on to the
                    // next item.
                    Timber.e(e, "feed item skipped")
                    ++skipped
                }
            }

            return ScrapeResult(items, skipped)
        }

        /** The plug-in engine check: whether this app reads plug-ins written for that engine version. */
        @JvmStatic
        fun isAroundTwo(value: Float): Boolean {
            // Both tests must pass: 2.0 and 2.6 give true, 2.7 fails the upper bound, and 1.9
            // truncates to 1, so it fails the first test; 2.99 also truncates to 2 but exceeds
            // 2.6.
            return value.toInt() == 2 && 2.6f >= value
        }

        @JvmStatic
        fun parseRssFeed(
            xml: String
        ): Feed? {
            val parser = Parser.xmlParser()
            parser.setTrackErrors(Int.MAX_VALUE)
            val reader = StringReader(xml)
            val doc = parser.parseInput(reader, "")
            // The search covers the whole tree, so the rss element need not be the root, and only
            // the first one found is used.
            val rssElements = doc.getElementsByTag("rss")
            val rssElement = rssElements.firstOrNull()
            // A document without rss, or without a channel inside it, yields null and no partial
            // Feed.
            if (rssElement == null) {
                Timber.w("Missing rss element")
                return null
            }
            val channelElement = RssUtils.child(rssElement, "channel")
            if (channelElement == null) {
                Timber.w("Missing channel")
                return null
            }
            // attr returns an empty string when version is absent, so the Feed still gets built.
            val version = rssElement.attr("version")
            val channelTitle = RssUtils.childText(channelElement, "title")
            val channelDescription = RssUtils.childText(channelElement, "description")
            val channelLink = RssUtils.childText(channelElement, "link")
            val channelLanguage = RssUtils.childText(channelElement, "language")
            val channelCategory = RssUtils.childText(channelElement, "category")
            val itemElements = RssUtils.children(channelElement, "item")
            val parsedItems = ArrayList<RssItem>(itemElements.size)

            for (itemElement in itemElements) {
                val enclosureElement: Element? = RssUtils.child(itemElement, "enclosure")
                val itemTitle = RssUtils.childText(itemElement, "title")
                val itemGuid = RssUtils.childText(itemElement, "guid")
                val itemTypeFromElement = RssUtils.childText(itemElement, "type")
                val itemComments = RssUtils.childText(itemElement, "comments")
                val itemPubDate = RssUtils.childText(itemElement, "pubDate")
                val itemSize = RssUtils.childText(itemElement, "size")
                val itemDescription = RssUtils.childText(itemElement, "description")
                val itemLink = RssUtils.childText(itemElement, "link")
                val categoryElements = RssUtils.children(itemElement, "category")
                val categories = ArrayList<String>(categoryElements.size)
                for (categoryElement in categoryElements) {
                    categories.add(categoryElement.text())
                }
                // An item without an enclosure still gets one, with all three fields empty, so
                // later code can read enclosure.url without a null check.
                val enclosure = Enclosure(
                    enclosureElement?.attr("url") ?: "",
                    enclosureElement?.attr("length") ?: "",
                    enclosureElement?.attr("type") ?: ""
                )
                // The prefixed tag name is matched as written, so Torznab attributes are collected
                // in document order.
                val attributeElements = RssUtils.children(itemElement, "torznab:attr")
                val attributes = ArrayList<Attr>(attributeElements.size)
                val iterator = attributeElements.iterator()
                while (iterator.hasNext()) {
                    val attributeElement: Element = iterator.next()
                    // An element that lacks name or value gets an empty string from attr in that
                    // field.
                    attributes.add(Attr(Objects.requireNonNull(attributeElement.attr("name")),
                        Objects.requireNonNull(attributeElement.attr("value"))))
                }
                parsedItems.add(RssItem(
                    itemTitle, itemGuid, itemTypeFromElement, itemComments,
                    itemPubDate, itemSize, itemDescription, itemLink,
                    categories, enclosure, attributes
                ))
            }

            // The channel holds every item in source order, including items that scrapeFeedItems
            // later drops.
            val channel = Channel(
                channelTitle, channelDescription, channelLink, channelLanguage,
                channelCategory, parsedItems
            )
            return Feed(version, channel)
        }
    }
}
