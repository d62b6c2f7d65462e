/*
 * Drives the torrent monitor service under Robolectric against the session's test server and
 * checks the notifications it posts. Logging in makes the activity ask for the service, and
 * startMonitor then builds and starts an instance whose controller is kept so stop can destroy it.
 * Each torrent gets its own notification, keyed by the hash code of its id, and a summary sits
 * under NOTIFICATION_ID. Time moves only when the server is advanced and the main looper is idled,
 * in that order, so each read sees the new progress.
 */
package com.github.drabetra.unchained.data.service

import android.app.Notification
import android.app.NotificationManager
import android.content.SharedPreferences
import android.os.Looper
import android.os.Vibrator
import com.github.drabetra.unchained.AppSession
import com.github.drabetra.unchained.AppSession.Companion.waitUntil
import com.github.drabetra.unchained.UnchainedApplication
import com.github.drabetra.unchained.base.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForegroundTorrentServiceTest {
    @get:Rule
    val session = AppSession()
    private lateinit var app: UnchainedApplication
    private var controller: ServiceController<ForegroundTorrentService>? = null

    /** Logs in as a new user does; the activity then starts the monitor. */
    @Before
    fun logIn() {
        app = session.logIn().application as UnchainedApplication
        // The start request reaches the shadow application asynchronously, so this polls for up to
        // one second; peek leaves it queued, and the next line takes it off.
        waitUntil(Duration.ofSeconds(1)) { shadowOf(app).peekNextStartedService() != null }
        assertEquals(ForegroundTorrentService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @After
    fun stop() {
        // Null when a test never called startMonitor; otherwise the built service is destroyed so
        // its polling does not run into the next test.
        controller?.destroy()
    }

    /**
     * create then startCommand with no flags and start id 1 runs the service's start path; get
     * hands back the instance so tests can read pollInterval.
     */
    private fun startMonitor(): ForegroundTorrentService =
        Robolectric.buildService(ForegroundTorrentService::class.java).also { controller = it }.create().startCommand(0, 1).get()

    /** A magnet of 500 MB with its file selected: the stand-in downloads it at 1 MB/s. */
    private fun addDownloadingTorrent() = session.addTorrent("magnet:?xt=urn:btih:${"ab".repeat(20)}&dn=film.mkv&xl=500000000", true)

    /**
     * Reads what the shadow NotificationManager holds under id, or null if nothing was posted
     * there.
     */
    private fun posted(id: Int): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)

    private fun title(id: Int) = posted(id)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    private fun summary() = posted(ForegroundTorrentService.NOTIFICATION_ID)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    @Test
    fun anActiveTorrentShowsItsProgressAndTheSummaryAndIsReadEveryFiveSeconds() {
        // A torrent's notification id is the hash code of its id string, the key that posted looks
        // up.
        val id = addDownloadingTorrent().hashCode()
        val service = startMonitor()
        waitUntil(Duration.ZERO) { posted(id) != null }
        assertEquals("0.0% at 1.0 MB/s", title(id))
        assertEquals(0, posted(id)!!.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals("Torrents downloading: 1", summary())
        // With one torrent active, the service reads every 5 seconds.
        assertEquals(5_000L, service.pollInterval)

        // Worked example: at 1 MB/s, 25 seconds moves 25 MB of the 500 MB, so the title should
        // read 5.0%. The looper must then run for one 5-second interval so the service reads
        // again.
        session.server.advance(Duration.ofSeconds(25))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitUntil(Duration.ZERO) { title(id) == "5.0% at 1.0 MB/s" }
    }

    @Test
    fun aFinishedTorrentOpensTheAppOnItAndVibratesIfAsked() {
        (app.serviceModule.preferences.get() as SharedPreferences).edit().putBoolean("vibrate_on_download", true).commit()
        val torrentId = addDownloadingTorrent()
        val id = torrentId.hashCode()
        startMonitor()
        waitUntil(Duration.ZERO) { posted(id) != null }

        // Ten minutes is 600 MB at 1 MB/s, more than the 500 MB, so the torrent has finished by
        // the next read.
        session.server.advance(Duration.ofMinutes(10))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitUntil(Duration.ZERO) { title(id) == "Downloaded" }
        // The tap target is the notification's PendingIntent; its saved intent must open
        // MainActivity carrying the torrent id under torrent_id_key.
        val opened = shadowOf(posted(id)!!.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals(torrentId, opened.getStringExtra("torrent_id_key"))
        // The preference set above asks for vibration on finish; the shadow vibrator records a 200
        // ms buzz.
        assertEquals(200L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
    }

    @Test
    fun withNoActiveTorrentItReadsEveryThirtySeconds() {
        val service = startMonitor()
        // Nothing was added, so only the summary appears, counting zero, and the interval
        // stretches to 30 seconds.
        waitUntil(Duration.ZERO) { summary() != null }
        assertEquals("Torrents downloading: 0", summary())
        assertEquals(30_000L, service.pollInterval)
    }
}
