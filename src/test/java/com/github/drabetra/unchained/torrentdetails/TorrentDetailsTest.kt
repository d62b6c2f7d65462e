/*
 * Exercises the torrent details screen and the folder list it opens, against the session rule's
 * server with a fixed clock. openTorrent logs in, adds a magnet or a torrent file through the
 * server, optionally lets it be downloaded, then navigates to the details destination with the
 * torrent's id and waits for its name; openFolder builds on it for a finished torrent of three
 * files. Tests press buttons, pump the main looper and poll with waitUntil until the screen, a
 * toast or a server call shows the expected result. rows and names read the folder list through
 * its view holders, so a position with no laid-out holder reads as null.
 */
package com.github.drabetra.unchained.torrentdetails

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.AppSession
import com.github.drabetra.unchained.AppSession.Companion.nav
import com.github.drabetra.unchained.AppSession.Companion.shown
import com.github.drabetra.unchained.AppSession.Companion.waitUntil
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.base.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.DownloadViewHolder
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class TorrentDetailsTest {
    // A still clock, so that the torrent stays as it was added.
    @get:Rule
    val app = AppSession(Clock.fixed(Instant.parse("2025-01-01T00:00:00Z"), ZoneOffset.UTC))
    private lateinit var activity: MainActivity

    /**
     * Shorthands that bind the shared helpers to the current activity; since activity is lateinit,
     * calling them before openTorrent or start has set it throws.
     */
    private fun shown(id: Int) = shown(activity, id)

    private fun nav() = nav(activity)

    /** Logs in as a new user, adds a magnet of one file, or a [torrentFile], (downloaded by the service if [done]) and opens its details. */
    private fun openTorrent(done: Boolean = false, torrentFile: String? = null): String {
        activity = app.logIn()
        // The info hash is forty hex characters made from twenty copies of "ab", and the magnet
        // names one file, Film.mkv, of 1000000 bytes.
        val id = app.addTorrent("magnet:?xt=urn:btih:${"ab".repeat(20)}&dn=Film.mkv&xl=1000000", done, torrentFile)
        // Only a torrent marked done moves the server's time two seconds on before the details are
        // opened.
        if (done) app.server.advance(Duration.ofSeconds(2))
        // The details are reached from the lists tab, so going back from them has a destination;
        // idling lets the tab switch finish first.
        activity.openTab(R.id.navigation_lists)
        shadowOf(Looper.getMainLooper()).idle()
        nav().navigate(R.id.torrent_details_dest, bundleOf("torrentId" to id))
        // The details load asynchronously; a non-empty name means the torrent has been bound to
        // the screen.
        waitUntil { shown(R.id.tvName).isNotEmpty() }
        return id
    }

    @Test
    fun theDetailsShowTheTorrentAndTheConfirmedDeleteRemovesItAndGoesBack() {
        val id = openTorrent()
        assertEquals("Film.mkv", shown(R.id.tvName))
        assertEquals("Waiting for files selection", shown(R.id.tvStatus))
        assertEquals("Progress: 0%", shown(R.id.tvProgress))
        assertTrue(shown(R.id.tvFiles).contains("Film.mkv"))
        activity.findViewById<android.view.View>(R.id.bDelete)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        waitUntil { nav().currentDestination!!.id != R.id.torrent_details_dest }
        assertEquals("Torrent deleted", ShadowToast.getTextOfLatestToast())
        // A 404 from the server for the torrent's info proves the delete reached the service and
        // did not only close the screen.
        assertEquals(404, app.call("torrents/info/$id", "GET", null).first)
    }

    @Test
    fun theDownloadedNotificationsTorrentOpensItsDetailsOnceLoggedIn() {
        app.logIn()
        val id = app.addTorrent("magnet:?xt=urn:btih:${"cd".repeat(20)}&dn=Show.mkv&xl=1000000", false)
        // Ends the logged-in activity so the next start is a fresh launch carrying the torrent id
        // under torrent_id_key, as a notification would.
        app.controller.pause().stop().destroy()
        activity = app.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("torrent_id_key", id))
        waitUntil { shown(R.id.tvName) == "Show.mkv" }
        assertEquals(R.id.torrent_details_dest, nav().currentDestination!!.id)
    }

    @Test
    fun downloadAllUnrestrictsTheTorrentsLinksIntoDownloads() {
        openTorrent(done = true)
        assertEquals("Progress: 100%", shown(R.id.tvProgress))
        activity.findViewById<android.view.View>(R.id.bDownloadAll)!!.performClick()
        // The one-file torrent yields one link, so one download is reported added and the server's
        // download list then names Film.mkv.
        waitUntil { ShadowToast.getTextOfLatestToast() == "1 downloads added" }
        assertTrue(app.call("downloads", "GET", null).second.contains("Film.mkv"))
    }

    @Test
    fun linksTheServiceNoLongerServesAreReportedAsFailures() {
        val id = openTorrent(done = true)
        // the torrent goes from the service while its details are shown, and its links with it
        app.call("torrents/delete/$id", "DELETE", null)
        activity.findViewById<android.view.View>(R.id.bDownloadAll)!!.performClick()
        // The one link fails to unrestrict, so the toast counts one failure and no download for
        // Film.mkv is added.
        waitUntil { ShadowToast.getTextOfLatestToast() == "1 links could not be unrestricted" }
        assertTrue(!app.call("downloads", "GET", null).second.contains("Film.mkv"))
    }

    /**
     * Returns one entry per adapter item, or an empty list while the folder list is not in the
     * layout; positions without a laid-out holder come back null.
     */
    private fun rows(): List<DownloadViewHolder?> {
        val list = activity.findViewById<RecyclerView?>(R.id.rvFolderList) ?: return emptyList()
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it) as DownloadViewHolder? }
    }

    /**
     * A missing holder or text gives null, so comparing names with a list of strings fails until
     * every row is bound.
     */
    private fun names() = rows().map { it?.binding?.details?.text?.toString() }

    /** A torrent file of three files, two of them in a folder. */
    private val pack = "d4:infod5:filesld6:lengthi2000e4:pathl8:Clip.mkveed6:lengthi5000e4:pathl6:Extras9:alpha.mkvee" +
        "d6:lengthi1000e4:pathl6:Extras8:Beta.srteee4:name4:Pack12:piece lengthi16384e6:pieces20:0123456789abcdefghijee"

    @Test
    fun theDetailsShowTheFilesAsAFolderTree() {
        openTorrent(torrentFile = pack)
        // A folder is shown by its name with a trailing slash and its files beneath it indented by
        // two spaces.
        assertEquals("Clip.mkv\nExtras/\n  alpha.mkv\n  Beta.srt", shown(R.id.tvFiles))
    }

    /** Opens the folder list of a downloaded torrent of three files and waits for their downloads. */
    private fun openFolder() {
        openTorrent(done = true, torrentFile = pack)
        activity.findViewById<View>(R.id.bFolder)!!.performClick()
        // short steps, so that the list takes in each row before the clock lets the next link go
        waitUntil(Duration.ofMillis(20)) { nav().currentDestination!!.id == R.id.folder_list_dest && names() == listOf("Clip.mkv", "alpha.mkv", "Beta.srt") }
    }

    @Test
    fun theFolderListShowsTheTorrentsDownloadsAndARowOpensItsDownload() {
        openFolder()
        // Row 1 is alpha.mkv and row 2 Beta.srt; alpha.mkv's 5000 bytes show as 5.00 kB, so a
        // kilobyte here is 1000 bytes.
        assertEquals(listOf("Streaming", "Download"), listOf(rows()[1], rows()[2]).map { it!!.binding.title.text.toString() })
        assertEquals("5.00 kB", rows()[1]!!.binding.info.text.toString())
        rows()[2]!!.binding.card.performClick()
        waitUntil { nav().currentDestination!!.id == R.id.download_details_dest && shown(R.id.tvTitle) == "Beta.srt" }
    }

    @Test
    fun eachSortItemOrdersTheRowsAndTheFilterKeepsTheOrder() {
        openFolder()
        // Popup items 0 to 3 give these orders: name ascending and descending ignoring case, then
        // size ascending, Beta.srt 1000, Clip.mkv 2000, alpha.mkv 5000, and size descending.
        val orders = listOf(listOf("alpha.mkv", "Beta.srt", "Clip.mkv"), listOf("Clip.mkv", "Beta.srt", "alpha.mkv"),
            listOf("Beta.srt", "Clip.mkv", "alpha.mkv"), listOf("alpha.mkv", "Clip.mkv", "Beta.srt"))
        orders.forEachIndexed { item, order ->
            activity.findViewById<View>(R.id.bSort)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            (shadowOf(activity.application).latestPopupWindow.contentView as ListView).performItemClick(null, item, 0)
            waitUntil { names() == order }
        }
        // MKV matches both .mkv names regardless of case, and the last sort, size descending,
        // still holds: alpha.mkv at 5000 bytes before Clip.mkv at 2000.
        activity.findViewById<EditText>(R.id.tiFilter)!!.setText("MKV")
        waitUntil { names() == listOf("alpha.mkv", "Clip.mkv") }
    }

    @Test
    fun selectAllMarksEveryRow() {
        openFolder()
        activity.findViewById<CompoundButton>(R.id.cbSelectAll)!!.isChecked = true
        // A null row fails this check, so it passes only once every row is bound and marked.
        waitUntil { rows().all { it?.binding?.indicator?.visibility == View.VISIBLE } }
    }

    @Test
    fun theFolderListReportsLinksTheServiceNoLongerServes() {
        val id = openTorrent(done = true)
        app.call("torrents/delete/$id", "DELETE", null)
        activity.findViewById<View>(R.id.bFolder)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "1 links could not be unrestricted" }
        // With no link served, the folder list ends with no rows.
        assertEquals(0, rows().size)
    }
}
