/*
 * Drives the lists tab against the session's test server, on a fixed clock so torrent progress
 * moves only when the server is advanced. Test data goes in through the server's API (addDownload,
 * addTorrent), and then openList shows the downloads or torrents child list and waits for the
 * expected number of rows. holder and its typed forms wait for a row to be laid out before handing
 * back its view holder, and back returns to the lists tab after a screen it opened. The tests
 * cover paging, search, select-all, row labels, torrent status, the tab choice across recreation
 * and navigation to the details and new-download screens.
 */
package com.github.drabetra.unchained.lists

import android.content.DialogInterface
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.drabetra.unchained.AppSession
import com.github.drabetra.unchained.AppSession.Companion.nav
import com.github.drabetra.unchained.AppSession.Companion.screen
import com.github.drabetra.unchained.AppSession.Companion.shown
import com.github.drabetra.unchained.AppSession.Companion.waitUntil
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.base.MainActivity
import com.github.drabetra.unchained.data.model.DownloadItem
import com.github.drabetra.unchained.lists.view.ListsTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import unnamed.DownloadHolder
import unnamed.DownloadsListFragment
import unnamed.TorrentHolder
import unnamed.TorrentsListFragment
import unnamed.TransferListFragment
import java.net.URLEncoder
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset

// tall enough for every row of the short lists
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class ListsTabTest {
    // A still clock, so that torrent progress moves only with advance().
    @get:Rule
    val app = AppSession(Clock.fixed(Instant.parse("2025-01-01T00:00:00Z"), ZoneOffset.UTC))

    /** Unrestricts a link to [name]; gives the new download's size. */
    private fun addDownload(name: String): Long {
        // Only letters and digits of the name go into the path segment; for example, "movie-3.mkv"
        // gives "movie3mkv".
        val link = "https://filehost.example/f/${name.filter(Char::isLetterOrDigit)}/$name"
        // The link is form-encoded, since it holds characters such as "/" and ":".
        val reply = app.post("unrestrict/link", "link=" + URLEncoder.encode(link, "UTF-8"))
        // The size is read out of the JSON reply with a regex; the !! throws if the reply has no
        // filesize.
        return Regex("\"filesize\":(\\d+)").find(reply)!!.groupValues[1].toLong()
    }

    /** Adds a magnet of [bytes]; its files are selected (the download starts) if [select]. */
    private fun addTorrent(name: String, bytes: Long, select: Boolean) {
        // Each character's code mod 16 becomes one hex digit, and padding to 40 with '0' (code 48,
        // digit 0) gives 40 digits for names up to 40 characters. For example, 'w' (119) becomes
        // 7.
        val hash = name.padEnd(40, '0').map { "%x".format(it.code % 16) }.joinToString("")
        app.addTorrent("magnet:?xt=urn:btih:$hash&dn=$name&xl=$bytes", select)
    }

    private fun listsTab(activity: MainActivity) = screen(activity) as ListsTabFragment

    /** Shows the lists tab's downloads, or its torrents, and waits for [rows] rows. */
    private inline fun <reified T : TransferListFragment> openList(activity: MainActivity, rows: Int): T {
        // The cast in listsTab fails while another screen is shown, and only then is the tab
        // opened.
        if (runCatching { listsTab(activity) }.isFailure) activity.openTab(R.id.navigation_lists)
        // Waiting for isResumed makes sure the child fragments and binding exist before they are
        // used.
        waitUntil { runCatching { listsTab(activity).isResumed }.getOrDefault(false) }
        // Tab 1 holds the torrents; the downloads list is tab 0 and is shown by default.
        if (T::class == TorrentsListFragment::class) listsTab(activity).binding.tabs.getTabAt(1)!!.select()
        // reified T lets the child fragment be picked by its runtime class.
        val list = { listsTab(activity).childFragmentManager.fragments.filterIsInstance<T>().firstOrNull() }
        // Rows arrive asynchronously, so an exact count confirms the load, or the page, has
        // finished.
        waitUntil { list()?.binding?.recyclerView?.adapter?.itemCount == rows }
        return list()!!
    }

    /** The row at [position] of [list], once it is laid out. */
    private fun holder(list: TransferListFragment, position: Int): Any {
        // Positions outside the laid-out window have no holder, so this waits for layout.
        waitUntil { list.binding!!.recyclerView.findViewHolderForAdapterPosition(position) != null }
        return list.binding!!.recyclerView.findViewHolderForAdapterPosition(position)!!
    }

    private fun download(list: TransferListFragment, position: Int) = holder(list, position) as DownloadHolder

    private fun torrent(list: TransferListFragment, position: Int) = holder(list, position) as TorrentHolder

    /** Back from a screen that the lists tab opened. */
    private fun back(activity: MainActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        // Resumed again means the lists tab is back on top.
        waitUntil { runCatching { listsTab(activity).isResumed }.getOrDefault(false) }
    }

    @Test
    fun downloadsComeInPagesWithTheirLabelAndSizeAndATabTappedAgainGoesBackToTheTop() {
        val activity = app.logIn()
        // 70 downloads in all, one more than the first page of 60 holds, so a second page has to
        // load.
        repeat(69) { addDownload("movie-$it.mkv") }
        val size = addDownload("notes.zip")
        val list = openList<DownloadsListFragment>(activity, 60)
        // Row 0 is the newest, the last one added.
        val newest = download(list, 0).binding
        // formatFileSize gives the size text in the device's locale, the same way the row shows
        // it.
        assertEquals(listOf("Download", "notes.zip", Formatter.formatFileSize(activity, size)),
            listOf(newest.tvType, newest.tvName, newest.tvSize).map { it.text.toString() })
        assertEquals("Streaming", download(list, 1).binding.tvType.text.toString())

        val recyclerView = list.binding!!.recyclerView
        // Scrolling to the last row of the first page makes the next page load, bringing the count
        // to 70.
        recyclerView.scrollToPosition(59)
        waitUntil { recyclerView.adapter!!.itemCount == 70 }
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        assertTrue(layoutManager.findFirstVisibleItemPosition() > 0)
        // Selecting the already selected downloads tab again scrolls its list back to the top.
        listsTab(activity).binding.tabs.getTabAt(0)!!.select()
        waitUntil { layoutManager.findFirstVisibleItemPosition() == 0 }
    }

    @Test
    fun theSearchTextNarrowsTheListAndSelectAllMarksEveryLoadedRow() {
        val activity = app.logIn()
        listOf("holiday.mkv", "holiday-2.mkv", "notes.zip").forEach(::addDownload)
        val list = openList<DownloadsListFragment>(activity, 3)
        val searchView = listsTab(activity).binding.searchView
        // "HOLIDAY" matches both holiday files, so the search ignores case.
        searchView.setQuery("HOLIDAY", false)
        waitUntil { list.binding!!.recyclerView.adapter!!.itemCount == 2 }
        searchView.setQuery("", false)
        waitUntil { list.binding!!.recyclerView.adapter!!.itemCount == 3 }

        val recyclerView = list.binding!!.recyclerView
        // A row not yet laid out gives null, which keeps the wait going.
        val indicators = { (0 until 3).map { (recyclerView.findViewHolderForAdapterPosition(it) as DownloadHolder?)?.binding?.selectionIndicator?.visibility } }
        list.binding!!.selectAll.isChecked = true
        // Select-all marks every loaded row, and clearing it hides every mark.
        waitUntil { indicators() == List(3) { View.VISIBLE } }
        list.binding!!.selectAll.isChecked = false
        waitUntil { indicators() == List(3) { View.GONE } }
    }

    @Test
    fun torrentsShowTheirStatusAndPercentAndTheTabChoiceSurvivesRecreation() {
        val activity = app.logIn()
        addTorrent("waiting", 1000, false)
        addTorrent("finished", 1000, true)
        addTorrent("halfway", 100_000_000, true)
        // Worked example: 42 seconds take the 100,000,000-byte torrent to 42.0%, while the
        // 1000-byte one is done and the unselected one stays at 0.
        app.server.advance(Duration.ofSeconds(42))
        val list = openList<TorrentsListFragment>(activity, 3)
        val rows = (0 until 3).map { torrent(list, it).binding }
            .map { listOf(it.nameView, it.titleView, it.progressView).map { v -> if (v.isShown) v.text.toString() else "-" } }
        // Rows run newest first, the reverse of the order they were added.
        assertEquals(listOf(
            listOf("halfway", "Downloading", "42.0%"),
            listOf("finished", "Ready", "-"),
            listOf("waiting", "Waiting for files selection", "0.0%"),
        ), rows)

        // recreate rebuilds the activity, so the lists tab must restore tab 1 from its saved
        // state.
        app.controller.recreate()
        val recreated = app.controller.get()
        // The new activity's fragment may not exist yet, so lookups are wrapped until the pager
        // shows page 1.
        waitUntil { runCatching { listsTab(recreated).binding.pager.currentItem == 1 }.getOrDefault(false) }
        assertEquals(1, listsTab(recreated).binding.tabs.selectedTabPosition)
    }

    @Test
    fun aRowOpensItsDetailsAndTheButtonTheNewDownloadScreen() {
        val activity = app.logIn()
        addDownload("notes.zip")
        addTorrent("halfway", 100_000_000, true)
        val navController = nav(activity)
        val downloads = openList<DownloadsListFragment>(activity, 1)
        val item = download(downloads, 0).item
        download(downloads, 0).binding.card.performClick()
        assertEquals(R.id.download_details_dest, navController.currentDestination!!.id)
        // The details receive the same item, under the "item" argument, that the row holds.
        assertEquals(item, navController.currentBackStackEntry!!.arguments!!.getSerializable("item") as DownloadItem)
        back(activity)
        val torrents = openList<TorrentsListFragment>(activity, 1)
        val id = torrent(torrents, 0).item.id
        torrent(torrents, 0).binding.card.performClick()
        assertEquals(R.id.torrent_details_dest, navController.currentDestination!!.id)
        // Torrent details get only the id, under "torrentId".
        assertEquals(id, navController.currentBackStackEntry!!.arguments!!.getString("torrentId"))
        back(activity)
        listsTab(activity).binding.newDownloadButton.performClick()
        assertEquals(R.id.new_download_dest, navController.currentDestination!!.id)
        // Opened from the button, the new-download screen gets no external URI.
        assertNull(navController.currentBackStackEntry!!.arguments!!.getParcelable("externalUri"))
    }

    @Test
    fun aDownloadDeletedFromItsDetailsLeavesTheListAndANewDownloadJoinsIt() {
        val activity = app.logIn()
        addDownload("notes.zip")
        addDownload("clip.mp4")
        // Row 0 is clip.mp4, the newer of the two, so it is the one deleted.
        download(openList<DownloadsListFragment>(activity, 2), 0).binding.card.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // More › Delete › confirm: the details go back to the list
        activity.findViewById<View>(R.id.bMore)!!.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait lasts until the details close, which they do only after the service has deleted
        // the download.
        waitUntil { screen(activity) is ListsTabFragment } // the details go back once the service has deleted it
        // Only the other download is left.
        assertEquals("notes.zip", download(openList<DownloadsListFragment>(activity, 1), 0).binding.tvName.text.toString())

        // a new download opens its details; back from them and from the new-download screen
        listsTab(activity).binding.newDownloadButton.performClick()
        waitUntil { shown(activity, R.id.unrestrictButton).isNotEmpty() }
        // A typed link is unrestricted and its details open right away.
        activity.findViewById<TextView>(R.id.linkText)!!.text = "https://filehost.example/f/abc123/movie.mkv"
        activity.findViewById<View>(R.id.unrestrictButton)!!.performClick()
        waitUntil { nav(activity).currentDestination!!.id == R.id.download_details_dest }
        // The first back leaves the details for the new-download screen, and back() then returns
        // to the lists tab.
        activity.onBackPressedDispatcher.onBackPressed()
        back(activity)
        // The new download heads the list as its newest row.
        assertEquals("movie.mkv", download(openList<DownloadsListFragment>(activity, 2), 0).binding.tvName.text.toString())
    }
}
