/*
 * A JUnit rule around a DebridApiServer and a Robolectric MainActivity. before() points the app's
 * REST and OAuth base URLs at the server through system properties, and after() closes the server.
 * The instance methods start the activity, log in, and call the server's REST API as the logged-in
 * user. The companion's helpers drive the main looper until a condition holds and read what the
 * views show. token, call, post and addTorrent read controller, so start must have run first.
 */
package com.github.drabetra.unchained

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.github.drabetra.unchained.base.MainActivity
import com.github.drabetra.unchained.data.local.CredentialStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.DebridApiServer
import java.net.URLEncoder
import java.time.Clock
import java.time.Duration
import java.util.function.BooleanSupplier

/**
 * Test rule: the API stand-in, the app pointed at it (before its Retrofit is built), and the steps
 * of the tests that run MainActivity beside it.
 */
class AppSession @JvmOverloads constructor(clock: Clock = Clock.systemUTC()) : ExternalResource() {
    /**
     * The server starts as soon as the rule is constructed, so its URLs can already be read in
     * before(). A test that needs to control the clock passes its own Clock.
     */
    @JvmField val server: DebridApiServer = DebridApiServer(0, clock).start()
    lateinit var controller: ActivityController<MainActivity>

    override fun before() {
        // JUnit runs before() ahead of the test body, so the properties are already in place when
        // a test calls start().
        System.setProperty("unchained.rest.url", server.restBaseUrl())
        System.setProperty("unchained.oauth.url", server.oauthBaseUrl())
    }

    override fun after() = server.close()

    @JvmOverloads
    fun start(intent: Intent? = null): MainActivity {
        // setup() takes the activity through create, start, resume and visible. controller is
        // replaced on every call, so token() and call() use the newest activity.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return controller.get()
    }

    /** Starts the app and waits until the start-up check has sent the new user to the login. */
    fun startAtLogin(): MainActivity = start().also { activity ->
        waitUntil { nav(activity).currentDestination?.id == R.id.authentication_dest }
    }

    /** Starts the app and logs in as a new user. */
    fun logIn(): MainActivity = start().also(::logIn)

    /** Allows the device code [activity] shows and waits until the user's profile has loaded. */
    fun logIn(activity: MainActivity) {
        waitUntil { shown(activity, R.id.codeView).isNotEmpty() }
        // The code view shows text only once the app has received the device code. Approving that
        // code on the server is what lets the username appear.
        server.approve(shown(activity, R.id.codeView))
        waitUntil { shown(activity, R.id.usernameView).isNotEmpty() }
    }

    /** The logged-in user's access token. */
    fun token(): String = runBlocking {
        ((controller.get().application as UnchainedApplication).serviceModule.credentialStore.get() as CredentialStore)
            .credentials.first().accessToken
    }

    /** Calls the stand-in's REST API as the logged-in user: the reply's code and body. */
    fun call(path: String, method: String, body: String?, type: String = "application/x-www-form-urlencoded"): Pair<Int, String> {
        // Sends the request with a fresh OkHttpClient, directly to the server. A null body sends
        // no body, which OkHttp accepts for GET and DELETE but rejects with
        // IllegalArgumentException for POST and PUT.
        val request = Request.Builder().url(server.restBaseUrl() + path).header("Authorization", "Bearer ${token()}")
            .method(method, body?.toRequestBody(type.toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { it.code to it.body!!.string() }
    }

    fun post(path: String, form: String) = call(path, "POST", form).second

    /** Adds the [magnet], or the torrent file [torrent], and gives its id; its files are selected (the download starts) if [select]. */
    fun addTorrent(magnet: String?, select: Boolean, torrent: String? = null): String {
        // A torrent file's text goes as the PUT body, typed application/x-bittorrent. Otherwise
        // the magnet is URL-encoded into a form field, so a null magnet with no torrent throws
        // from URLEncoder.
        val reply = if (torrent != null) call("torrents/addTorrent", "PUT", torrent, "application/x-bittorrent").second
            else post("torrents/addMagnet", "magnet=" + URLEncoder.encode(magnet, "UTF-8"))
        // Takes the first JSON "id" string in the reply. For example, a reply with "id":"AB12"
        // gives AB12, and a reply with no id fails through !!.
        val id = Regex("\"id\":\"([^\"]+)\"").find(reply)!!.groupValues[1]
        if (select) post("torrents/selectFiles/$id", "files=all")
        return id
    }

    companion object {
        /** Runs the main looper, its clock [step] ahead each turn, until [done] holds (10 s at least), then once more. */
        @JvmStatic @JvmOverloads
        fun waitUntil(step: Duration = Duration.ofMillis(200), done: BooleanSupplier) {
            // At most 1000 turns. With the default step, the looper's clock moves up to 200 s
            // while the real 10 ms sleeps add up to about 10 s, giving other threads time to
            // answer.
            for (i in 0 until 1000) {
                shadowOf(Looper.getMainLooper()).idleFor(step)
                if (done.asBoolean) break
                Thread.sleep(10)
            }
            // One more idle runs the tasks posted by the last state change. The assertion then
            // fails the test if done never held.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(done.asBoolean)
        }

        /** The text of the view [id] if it is shown, else "". */
        @JvmStatic
        fun shown(activity: Activity, id: Int): String =
            activity.findViewById<View?>(id)?.takeIf { it.isShown }?.let { (it as TextView).text.toString() }.orEmpty()

        @JvmStatic
        fun nav(activity: FragmentActivity): NavController =
            (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        /** The screen the nav host shows. */
        @JvmStatic
        fun screen(activity: FragmentActivity): Fragment? =
            activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

        /** The texts on screen. */
        @JvmStatic
        fun texts(activity: Activity): List<String> = mutableListOf<String>().also { collect(activity.window.decorView, it) }

        private fun collect(view: View, texts: MutableList<String>) {
            // A hidden view hides its whole subtree, so the walk stops there. Texts are collected
            // in depth-first order.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
        }

        /** The first view on screen whose text contains [text]. */
        @JvmStatic
        fun viewWithText(activity: Activity, text: String): View =
            ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }[0]
    }
}
