/*
 * Checks that the start-up update check reports a newer version of the first channel with a toast
 * and an UpdateFound state, and that it reports each version only once. A stub server serves a
 * JSON version list, and the test raises its first-channel code from 1 to 2 with publish. The
 * server's address reaches the app through a system property that startServer sets and stopServer
 * clears.
 */
package unnamed

import com.github.drabetra.unchained.AppSession
import com.github.drabetra.unchained.base.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.UpdateFileServer

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private lateinit var server: UpdateFileServer
    // the start screen sends a new user on to the device-code login, which calls the API
    @get:Rule
    val app = AppSession()

    @Before
    fun startServer() {
        server = UpdateFileServer(versions(1))
        // Cleared again in stopServer, so the stub's address does not carry over into later tests
        // in the same JVM.
        System.setProperty("unchained.update.url", server.url())
    }

    @After
    fun stopServer() {
        server.close()
        System.clearProperty("unchained.update.url")
    }

    /**
     * Only the first channel's versionCode varies. versions(2) changes that code to 2 and keeps
     * secondChannel at 1 and thirdChannel at null.
     */
    private fun versions(first: Int) =
        """{"firstChannel":{"versionCode":$first},"secondChannel":{"versionCode":1},"thirdChannel":null}"""

    /** Runs the start-up check (SuspendWorker case 24) for the first channel's signing key. */
    private fun check(activity: MainActivity) {
        runBlocking { SuspendWorker(activity.viewModel, listOf("31f17448aa3888b63ed04eb5f965e3f70c12592f"), 24).invoke(null) }
        // Idling the main looper runs the work the check posted there, so any toast already exists
        // when the assertions read it.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun onlyANewerVersionOfTheChannelIsToldOnce() {
        val activity = app.start()
        check(activity) // the installed version (1)
        assertNull(ShadowToast.getTextOfLatestToast())

        server.publish(versions(2))
        check(activity)
        assertEquals("A new version of the app is available", ShadowToast.getTextOfLatestToast())
        // The expected state holds the key in upper case, although check passes it in lower case.
        assertEquals(UpdateFound("31F17448AA3888B63ED04EB5F965E3F70C12592F"), activity.viewModel.updateState.value!!.peekContent())

        // Without the reset the earlier toast would still be the latest one, and the null
        // assertion below could not pass.
        ShadowToast.reset()
        check(activity) // version 2 was told of already
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
