/*
 * Tests the remote device and service screens, the connection test and link sending, against local
 * Kodi and VLC servers that stopStandIns closes after each test. Each test begins on the remote
 * services graph after startAtLogin and fills forms by view id. It checks the database through
 * query, which blocks on Dispatchers.IO, and the lists through rows, which reads RecyclerView
 * children. Database and HTTP work runs off the main thread, so every click is followed by idle,
 * and outcomes are awaited as toasts that are matched and then cleared.
 */
package com.github.drabetra.unchained.remotedevice

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.AppSession
import com.github.drabetra.unchained.AppSession.Companion.nav
import com.github.drabetra.unchained.AppSession.Companion.waitUntil
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.UnchainedApplication
import com.github.drabetra.unchained.base.MainActivity
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import com.github.drabetra.unchained.data.local.RemoteDevice
import com.github.drabetra.unchained.data.local.RemoteService
import com.github.drabetra.unchained.data.local.UnchaineDB
import com.github.drabetra.unchained.data.model.DownloadItem
import com.github.drabetra.unchained.downloaddetails.view.DownloadDetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.KodiServer
import stubs.VlcServer
import unnamed.DownloadDetailsHandler
import unnamed.Event
import unnamed.HttpClientHolder
import unnamed.RemoteServiceRepository
import unnamed.RemoteServiceRepository.Companion.KODI
import unnamed.RemoteServiceRepository.Companion.VLC
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RemoteServicesTest {
    /**
     * Built with the user name and password the successful connections type in; any other password
     * makes the connection test fail.
     */
    private val kodi = KodiServer("kodi", "secret")
    private val vlc = VlcServer("pass")
    // the start screen sends a new user on to the device-code login, which calls the API
    @get:Rule
    val app = AppSession()
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController
    private lateinit var db: UnchaineDB

    @Before
    fun openRemoteServices() {
        activity = app.startAtLogin()
        // Cast to UnchaineDB to reach its DAOs and open helper from the test.
        db = (activity.application as UnchainedApplication).serviceModule.database.get() as UnchaineDB
        nav = nav(activity)
        nav.navigate(R.id.remote_services_graph)
        idle()
    }

    @After
    fun stopStandIns() {
        kodi.close()
        vlc.close()
    }

    /** Idles the main looper until the condition holds: the database and HTTP calls run on other threads. */
    private fun idle(condition: () -> Boolean = { true }) = waitUntil(Duration.ZERO) { condition() }

    /**
     * DAO calls run on Dispatchers.IO, and the test blocks until they return, keeping database
     * access off the main thread.
     */
    private fun <T> query(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun <T : View> find(id: Int): T = activity.findViewById<T>(id)!!

    /**
     * setText with filter false sets a dropdown's text without opening its suggestion popup. Any
     * other input must be an EditText, or the cast fails.
     */
    private fun type(id: Int, text: String) = when (val view = find<View>(id)) {
        is AutoCompleteTextView -> view.setText(text, false)
        else -> (view as EditText).setText(text)
    }

    private fun check(id: Int, on: Boolean) {
        find<CompoundButton>(id).isChecked = on
    }

    private fun click(id: Int) {
        find<View>(id).performClick()
        idle()
    }

    /**
     * Waits until the latest toast has exactly this text, then resets, so a later wait for the
     * same text cannot pass on this one.
     */
    private fun toast(text: String) = idle { ShadowToast.getTextOfLatestToast() == text }.also { ShadowToast.reset() }

    /**
     * Reads only the children currently laid out, so callers wait for the expected list instead of
     * reading once.
     */
    private fun rows(list: Int, text: Int = R.id.tvTitle) = find<RecyclerView>(list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(text)!!.text.toString() }
    }

    private fun devices() = query { db.remoteServiceDao().getDevicesWithServices() }

    @Test
    fun devicesAndTheirServicesAreAddedEditedMadeDefaultAndDeleted() {
        click(R.id.devicesButton)
        // Each device is saved as default in turn, so the assertion below checks that a new
        // default clears the old one.
        for (name in listOf("Living room", "Bedroom")) {
            click(R.id.addButton)
            type(R.id.nameInput, name)
            type(R.id.addressInput, "127.0.0.1")
            check(R.id.defaultSwitch, true)
            click(R.id.saveButton)
            toast("Updated")
            nav.navigateUp()
            idle()
        }
        // the second default device took the place of the first
        assertEquals(listOf("Bedroom" to true, "Living room" to false), devices().map { it.name to it.isDefault })
        // The screen shows the devices in the same order as the database query above.
        idle { rows(R.id.rvDevices) == listOf("Bedroom", "Living room") }

        // Child 1 is Living room, which is renamed to Lounge here.
        find<RecyclerView>(R.id.rvDevices).getChildAt(1).performClick()
        idle()
        type(R.id.nameInput, "Lounge")
        click(R.id.saveButton)
        toast("Updated")
        click(R.id.addServiceButton)
        type(R.id.typeInput, "VLC")
        type(R.id.portInput, "8080")
        check(R.id.defaultSwitch, true)
        click(R.id.saveButton)
        idle { nav.currentBackStackEntry?.arguments?.get("item") != null } // reopened on the saved service
        // The port is changed after the first save, so this save must update the same row, which
        // single() below confirms.
        type(R.id.portInput, "8081")
        click(R.id.saveButton)
        toast("Updated")
        val lounge = devices().single { it.name == "Lounge" }
        // services counts the device's services: one after two saves shows the edit did not insert
        // a second row.
        assertEquals(1, lounge.services)
        val service = query { db.remoteServiceDao().getServices(lounge.id) }.single()
        assertEquals(listOf(VLC, 8081, true), listOf(service.type, service.port, service.isDefault))

        nav.navigateUp()
        idle { rows(R.id.rvServices) == listOf("VLC") }
        nav.navigateUp()
        // Bedroom has no services and Lounge one, so both the plural and the singular wording are
        // checked.
        idle { rows(R.id.rvDevices, R.id.tvServices) == listOf("0 services", "1 service") }

        find<RecyclerView>(R.id.rvDevices).getChildAt(1).performClick()
        idle { rows(R.id.rvServices) == listOf("VLC") }
        find<RecyclerView>(R.id.rvServices).getChildAt(0).performClick()
        idle()
        click(R.id.deleteButton)
        toast("Service deleted")
        assertEquals(0, devices().single { it.name == "Lounge" }.services)
        idle { rows(R.id.rvServices).isEmpty() }
        click(R.id.deleteButton) // the device, back on its screen
        toast("Device deleted")
        assertEquals(listOf("Bedroom"), devices().map { it.name })
        idle { rows(R.id.rvDevices) == listOf("Bedroom") }
    }

    @Test
    fun aConnectionTestReachesKodiAndVlcAndTellsWhyItFails() {
        val device = RemoteDevice(0, "Box", "127.0.0.1", true).also { query { db.remoteServiceDao().insert(it) } }
        val kodiService = RemoteService(0, device.id, KODI, kodi.port(), "kodi", "secret", true)
        // The form opens directly with device and item arguments, and the service is never saved.
        // The connection test uses what the inputs hold at click time, as the password, port and
        // type changes below show.
        nav.navigate(R.id.remoteServiceFragment, bundleOf("device" to device, "item" to kodiService))
        idle()
        click(R.id.resetButton)
        toast("Connection successful")
        type(R.id.passwordInput, "wrong")
        click(R.id.resetButton)
        toast("Connection error")
        type(R.id.passwordInput, "secret")
        type(R.id.portInput, "1") // nothing listens there
        click(R.id.resetButton)
        toast("Connection error")
        // Switching the type to VLC with VLC's port and password shows the test follows the chosen
        // type.
        type(R.id.typeInput, "VLC")
        type(R.id.portInput, vlc.port().toString())
        type(R.id.passwordInput, "pass")
        click(R.id.resetButton)
        toast("Connection successful")

        // A device whose address is no valid host gives Invalid URL, distinct from the Connection
        // error of a port with no listener.
        val nowhere = RemoteDevice(0, "Nowhere", "not an address", false)
        nav.navigate(R.id.remoteServiceFragment, bundleOf("device" to nowhere, "item" to kodiService))
        idle()
        click(R.id.resetButton)
        toast("Invalid URL")
    }

    @Test
    fun servicesAreAddedTestedEditedAndDeletedAndFormerKodiDevicesBecomeServices() {
        // A row written straight into the kodi_device table, with the live Kodi port bound as a
        // parameter.
        query {
            db.openHelper.writableDatabase.execSQL(
                "INSERT INTO kodi_device (name, ip, port, username, password, is_default) VALUES ('Old Kodi', '127.0.0.1', ?, 'kodi', 'secret', 1)",
                arrayOf<Any>(kodi.port()))
        }
        nav.navigate(R.id.remote_services_graph) // reads the services again
        idle { rows(R.id.rvServices) == listOf("Old Kodi") }
        // Once the list shows it, kodi_device is empty: the row was moved into the services, not
        // copied.
        assertEquals(0, query { db.kodiDeviceDao().allDevices }.size)

        click(R.id.addButton)
        type(R.id.dropdownInput, "VLC")
        type(R.id.firstInput, "Laptop")
        // The VLC address carries its scheme and port in one field, unlike the device form's
        // separate port input.
        type(R.id.secondInput, "http://127.0.0.1:${vlc.port()}")
        type(R.id.fourthInput, "pass")
        click(R.id.saveButton)
        idle { nav.currentBackStackEntry?.arguments?.get("item") != null } // reopened on the saved service
        click(R.id.resetButton)
        toast("Connection successful")
        type(R.id.firstInput, "Work laptop")
        click(R.id.saveButton)
        toast("Updated")
        // Two services: the edit renamed the saved service rather than adding another.
        assertEquals(listOf("Old Kodi", "Work laptop"), query { db.serviceDao().allServices }.map { it.name })

        click(R.id.deleteButton)
        toast("Service deleted")
        idle { rows(R.id.rvServices) == listOf("Old Kodi") }
        assertEquals(listOf("Old Kodi"), query { db.serviceDao().allServices }.map { it.name })
    }

    @Test
    fun aLinkSentToKodiOrVlcIsPlayedAndTheResultIsShown() {
        val module = (activity.application as UnchainedApplication).serviceModule
        // A repository built from the app's DAO, database and HTTP client, so sendLink can be
        // called directly and its result handed to the details screen.
        val repository = RemoteServiceRepository(db.serviceDao(), db, HttpClientHolder(module.httpClient.get() as OkHttpClient))
        val details = DownloadDetailsFragment().apply { arguments = bundleOf("item" to DownloadItem("D1", "My Movie.mkv", 1)) }
        // commitNow adds the details fragment synchronously, so DownloadDetailsHandler can show
        // toasts through it at once.
        activity.supportFragmentManager.beginTransaction().add(details, "details").commitNow()
        // Wraps a result in an Event for DownloadDetailsHandler, then idles so its toast is posted
        // before the check.
        fun show(result: Any?) {
            DownloadDetailsHandler(details, 1).invoke(Event(result))
            idle()
        }
        // The Kodi address has no scheme and the VLC one does; the third service is disabled and
        // points at port 1.
        for (service in listOf(
            CompleteRemoteService(0, "Kodi", "127.0.0.1:${kodi.port()}", "kodi", "secret", KODI, false, "", true, "", "", ""),
            CompleteRemoteService(0, "VLC", "http://127.0.0.1:${vlc.port()}/", null, "pass", VLC, false, "", true, "", "", ""),
            CompleteRemoteService(0, "Off", "http://127.0.0.1:1", null, null, VLC, false, "", false, "", "", ""),
        )) query { db.serviceDao().insert(service) }
        val link = "https://filehost.example/d/AB12/My Movie.mkv"

        val (kodiService, vlcService) = runBlocking { repository.enabledServices(listOf(KODI, VLC)) }
        show(runBlocking { repository.sendLink(kodiService, link) })
        // Only Kodi's result is checked as a toast. The played lists below show each server
        // received the link once.
        assertEquals("Connection successful", ShadowToast.getTextOfLatestToast())
        show(runBlocking { repository.sendLink(vlcService, link) })
        assertEquals(listOf(link), kodi.played())
        assertEquals(listOf(link), vlc.played())

        // None of the services above is a default device with Kodi, so this send gives that
        // message. After a default device is added whose Kodi service has no credentials, the send
        // asks for them instead.
        show(runBlocking { repository.sendToDefaultKodi(link) })
        assertEquals("No default device with Kodi", ShadowToast.getTextOfLatestToast())
        val device = RemoteDevice(0, "Box", "127.0.0.1", true).also { query { db.remoteServiceDao().insert(it) } }
        query { db.remoteServiceDao().insert(RemoteService(0, device.id, KODI, kodi.port(), null, null, true)) }
        show(runBlocking { repository.sendToDefaultKodi(link) })
        assertEquals("Set the Kodi user name and password first", ShadowToast.getTextOfLatestToast())
        // Nothing listens on port 1, so the copy fails with Connection error.
        show(runBlocking { repository.sendLink(kodiService.copyWith(1), link) })
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast())
    }

    private fun CompleteRemoteService.copyWith(port: Int) =
        CompleteRemoteService(id, name, "127.0.0.1:$port", username, password, type, isDefault, apiToken, enabled, field1, field2, field3)
}
