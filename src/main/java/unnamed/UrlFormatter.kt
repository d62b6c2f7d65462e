/*
 * format trims the text and adds a scheme only when it has none; parse runs format and then
 * OkHttp's toHttpUrlOrNull.
 */
package unnamed

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Turns an address the user typed into a URL: one without a scheme is taken as http. */
object UrlFormatter {
    @JvmStatic
    fun format(address: String): String {
        val trimmed = address.trim()
        return if (trimmed.contains("://")) trimmed else "http://$trimmed"
    }

    /** The address as a URL, or null when it is none. */
    @JvmStatic
    fun parse(address: String): HttpUrl? = format(address).toHttpUrlOrNull()
}
