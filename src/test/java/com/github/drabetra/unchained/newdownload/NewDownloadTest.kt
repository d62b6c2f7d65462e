/*
 * Drives the new-download screen end to end under Robolectric. Each test logs in through the
 * AppSession rule, reaches the screen from the lists tab, then feeds it a typed link, a shared
 * intent or a cached file. It then checks where navigation lands, or which error text or dialog
 * appears. openedDownload and openedTorrent wait for a details destination and read its argument
 * from the current back-stack entry, while links reads the linksList adapter. Every helper that
 * finds views by id needs the screen laid out, so newDownloadScreen must run first.
 */
package com.github.drabetra.unchained.newdownload

import android.net.Uri
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.github.drabetra.unchained.AppSession
import com.github.drabetra.unchained.AppSession.Companion.nav
import com.github.drabetra.unchained.AppSession.Companion.screen
import com.github.drabetra.unchained.AppSession.Companion.shown
import com.github.drabetra.unchained.AppSession.Companion.waitUntil
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.base.MainActivity
import com.github.drabetra.unchained.data.model.DownloadItem
import com.github.drabetra.unchained.lists.view.ListsTabFragment
import com.github.drabetra.unchained.newdownload.view.NewDownloadFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ErrorDialogFragment

@RunWith(RobolectricTestRunner::class)
class NewDownloadTest {
    @get:Rule
    val app = AppSession()

    /** Logs in as a new user and opens the new-download screen from the lists tab. */
    private fun newDownloadScreen(): MainActivity {
        val activity = app.logIn()
        activity.openTab(R.id.navigation_lists)
        // A lambda rather than a value, because the current fragment changes while the tab opens;
        // each call re-reads it.
        val lists = { screen(activity) as? ListsTabFragment }
        waitUntil { lists()?.isResumed == true }
        lists()!!.binding.newDownloadButton.performClick()
        // The unrestrict button appearing marks the new-download screen as laid out, and the other
        // helpers find its views by id after this.
        waitUntil { shown(activity, R.id.unrestrictButton).isNotEmpty() }
        return activity
    }

    /** A file [name] in the cache with [text], handed to the screen as a picked or shared file is. */
    private fun openFile(activity: MainActivity, name: String, text: String) {
        val file = java.io.File(activity.cacheDir, name)
        file.writeText(text)
        (screen(activity) as NewDownloadFragment).uploadTorrentFile(Uri.fromFile(file))
    }

    private fun links(activity: MainActivity): List<String> {
        val adapter = activity.findViewById<ListView>(R.id.linksList)!!.adapter
        // Each adapter item is cast to String. An empty adapter gives an empty list, which the
        // folder and container tests wait past.
        return (0 until adapter.count).map { adapter.getItem(it) as String }
    }

    /** Waits for the download details screen and gives the download it shows. */
    private fun openedDownload(activity: MainActivity): DownloadItem {
        waitUntil { nav(activity).currentDestination!!.id == R.id.download_details_dest }
        // The download travels as a Serializable argument under "item". A missing entry or missing
        // arguments fail here through !! instead of returning null.
        return nav(activity).currentBackStackEntry!!.arguments!!.getSerializable("item") as DownloadItem
    }

    /** Waits for the torrent details screen and gives the torrent it shows. */
    private fun openedTorrent(activity: MainActivity): String {
        waitUntil { nav(activity).currentDestination!!.id == R.id.torrent_details_dest }
        return nav(activity).currentBackStackEntry!!.arguments!!.getString("torrentId")!!
    }

    private fun submit(activity: MainActivity, text: String) {
        // The text is set and the click performed at once, so the screen reads whatever linkText
        // holds at click time, including an empty string.
        activity.findViewById<TextView>(R.id.linkText)!!.text = text
        activity.findViewById<TextView>(R.id.unrestrictButton)!!.performClick()
    }

    @Test
    fun aSupportedLinkBecomesADownload() {
        val activity = newDownloadScreen()
        submit(activity, "https://filehost.example/f/abc123/movie.mkv")
        val item = openedDownload(activity)
        assertEquals("movie.mkv", item.filename)
    }

    @Test
    fun aLinkUnrestrictedOnAnEarlierScreenWithinTheHourIsNotUnrestrictedAgain() {
        val activity = newDownloadScreen()
        submit(activity, "https://filehost.example/f/abc123/movie.mkv")
        val first = openedDownload(activity)
        // Popping new_download_dest inclusively and navigating to it again gives a new screen
        // instance. The second submit therefore cannot reuse the first screen's state, and a
        // matching id must come from data kept beyond the screen.
        nav(activity).popBackStack(R.id.new_download_dest, true)
        nav(activity).navigate(R.id.new_download_dest)
        waitUntil { shown(activity, R.id.unrestrictButton).isNotEmpty() }
        submit(activity, "https://filehost.example/f/abc123/movie.mkv")
        // the stand-in gives each unrestrict a new download id
        assertEquals(first.id, openedDownload(activity).id)
    }

    @Test
    fun anUnsupportedLinkAndAnEmptyFieldShowTheServiceErrors() {
        val activity = newDownloadScreen()
        submit(activity, "https://nowhere.example/file/1")
        waitUntil { shown(activity, R.id.errorText).isNotEmpty() }
        assertEquals(activity.getString(R.string.unsupported_hoster), shown(activity, R.id.errorText))
        // This submit comes after the first error is shown, so the wait below looks for the text
        // to change to missing_parameter rather than merely be non-empty.
        submit(activity, "")
        waitUntil { shown(activity, R.id.errorText) == activity.getString(R.string.missing_parameter) }
        // Neither error navigates away from the new-download screen.
        assertEquals(R.id.new_download_dest, nav(activity).currentDestination!!.id)
    }

    @Test
    fun aMagnetBecomesATorrent() {
        val activity = newDownloadScreen()
        submit(activity, "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=show&xl=1000")
        // The torrent id comes from the service, so only its presence is checked.
        assertTrue(openedTorrent(activity).isNotEmpty())
    }

    @Test
    fun aTorrentFileBecomesATorrent() {
        val activity = newDownloadScreen()
        openFile(activity, "show.torrent", TORRENT)
        assertTrue(openedTorrent(activity).isNotEmpty())
    }

    @Test
    fun aSharedLinkReachesTheNewDownloadScreen() {
        val activity = app.logIn()
        val link = "https://filehost.example/f/abc123/movie.mkv"
        // the link is picked out of the shared text by the service's patterns
        app.controller.newIntent(android.content.Intent(android.content.Intent.ACTION_SEND).putExtra(android.content.Intent.EXTRA_TEXT, "Look: $link (2 GB)"))
        // newIntent delivers the share to the running activity. The wait passes only once linkText
        // holds exactly the link, without the surrounding words or the size note.
        waitUntil { shown(activity, R.id.linkText) == link }
        assertEquals(R.id.new_download_dest, nav(activity).currentDestination!!.id)
    }

    @Test
    fun aFolderLinkGivesItsLinksAndALinkTappedBecomesADownload() {
        val activity = newDownloadScreen()
        submit(activity, "https://filehost.example/folder/abc123")
        waitUntil { links(activity).isNotEmpty() }
        // The first entry of the folder's list. Tapping position 0 below must open that same link,
        // whose filename is its last path segment.
        assertEquals("https://filehost.example/f/abc1231/abc123-part1.rar", links(activity)[0])
        activity.findViewById<ListView>(R.id.linksList)!!.performItemClick(null, 0, 0)
        val item = openedDownload(activity)
        assertEquals("abc123-part1.rar", item.filename)
    }

    @Test
    fun aContainerFileGivesItsLinks() {
        val activity = newDownloadScreen()
        openFile(activity, "links.dlc", "https://sharebox.example/file/x1/a.mkv\nhttps://filehost.example/f/y2/b.mkv")
        waitUntil { links(activity).isNotEmpty() }
        // The expected list is not in the order the file gives, so this pins the order and count
        // the screen shows rather than the file's.
        assertEquals(listOf("https://filehost.example/f/y2/b.mkv", "https://sharebox.example/file/x1/a.mkv"), links(activity))
    }

    @Test
    fun aContainerWithNoLinksShowsTheErrorDialog() {
        val activity = newDownloadScreen()
        submit(activity, "https://nowhere.example/list.dlc")
        // Waits on Robolectric's latest dialog instead of the view tree, because the error dialog
        // has its own window.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.no_container_links), dialog.findViewById<TextView>(R.id.tvMessage)!!.text.toString())
        assertTrue(links(activity).isEmpty())

        // A dialog with no ids given or saved shows the general title and message.
        ErrorDialogFragment().show(activity.supportFragmentManager, "plain")
        // show only commits a fragment transaction. Idling the main looper lets it run, so
        // getLatestDialog returns this dialog and not the earlier one.
        shadowOf(Looper.getMainLooper()).idle()
        val plain = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.error), plain.findViewById<TextView>(R.id.tvHeader)!!.text.toString())
        assertEquals(activity.getString(R.string.error_loading_dialog), plain.findViewById<TextView>(R.id.tvMessage)!!.text.toString())
    }

    @Test
    fun noTorrentHostIsReported() {
        val activity = newDownloadScreen()
        // With debrid.example down, the screen reports no_torrent_host for an otherwise valid
        // torrent file.
        app.server.setDown("debrid.example", true)
        openFile(activity, "show.torrent", TORRENT)
        waitUntil { shown(activity, R.id.errorText).isNotEmpty() }
        assertEquals(activity.getString(R.string.no_torrent_host), shown(activity, R.id.errorText))
    }

    @Test
    fun aFailedUploadShowsTheServiceErrorNotTheMissingHost() {
        val activity = newDownloadScreen()
        openFile(activity, "broken.torrent", "not a torrent")
        waitUntil { shown(activity, R.id.errorText).isNotEmpty() }
        // Idling after the first error text lets any later update run. The check then proves the
        // final text stayed torrent_file_invalid and was not replaced by no_torrent_host.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.torrent_file_invalid), shown(activity, R.id.errorText))
    }

    private companion object {
        /**
         * Written by openFile as the content of show.torrent in two tests; the invalid-file test
         * writes plain text instead.
         */
        const val TORRENT = "d4:infod6:lengthi1000e4:name8:show.bin12:piece lengthi16384e6:pieces20:0123456789abcdefghijee"
    }
}
