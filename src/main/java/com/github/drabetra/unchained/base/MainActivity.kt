/*
 * Hosts the navigation graph above the bottom navigation and turns outside input into view-model
 * state. A network callback posts connectivity to networkState. Intents become a SuspendWorker job
 * (for shared text) or a linkEvents value (for links and streams), and a notification's torrent id
 * waits in savedState. Observers built from MainActivityHandler variants react to these streams
 * and to auth and navigation requests. Once logged in, handleAuthenticated shows the tabs, starts
 * ForegroundTorrentService and opens any waiting torrent. onCreate must inflate the layout before
 * anything uses binding or navController.
 */
package com.github.drabetra.unchained.base

import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.service.ForegroundTorrentService
import kotlinx.coroutines.launch
import unnamed.ActivityAccessor
import unnamed.ActivityMainBinding
import unnamed.BackCompat
import unnamed.MainActivityHandler
import unnamed.MainActivityViewModel
import unnamed.SettingsUtils
import unnamed.SuspendWorker
import unnamed.ThemedActivity
import unnamed.UpdateFound
import unnamed.UserProfileAlt
import unnamed.UserProfileState
import java.security.MessageDigest
import java.util.Locale

/** The app's only activity: a navigation host above the bottom navigation. */
class MainActivity : ThemedActivity() {
    /**
     * Set in onCreate; openTab and handleAuthenticated read it, so neither may run earlier.
     */
    lateinit var binding: ActivityMainBinding

    /** Set once the start-up work after login has been launched. */
    @JvmField
    var setupDone = false

    /**
     * Built on first access from the store, factory and extras that the three ActivityAccessor
     * lambdas return, then cached for the activity's lifetime.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: MainActivityViewModel by ViewModelLazy(
        MainActivityViewModel::class,
        ActivityAccessor(this, 1) as () -> ViewModelStore,
        ActivityAccessor(this, 0) as () -> ViewModelProvider.Factory,
        ActivityAccessor(this, 2) as () -> CreationExtras,
    )

    /**
     * Looked up on every read. Before setContentView the fragment is absent, and casting null to
     * NavHostFragment throws.
     */
    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Connectivity callbacks arrive off the main thread, hence postValue. Several posts made
        // before the main thread runs leave only the last value.
        override fun onAvailable(network: Network) = viewModel.networkState.postValue(true)

        override fun onLost(network: Network) = viewModel.networkState.postValue(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lowest priority: the navigation host pops its own back stack first.
        onBackPressedDispatcher.addCallback { MainActivityHandler(this@MainActivity, 1).invoke(this) }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must follow setContentView, because navController finds the host fragment in the
        // inflated layout.
        binding.bottomNav.setupWithNavController(navController)
        // Highest priority: moves the focus out of lists first (added when the activity starts).
        onBackPressedDispatcher.addCallback(this) { MainActivityHandler(this@MainActivity, 2).invoke(this) }

        // Observed with the activity as owner, so values reach the handlers only while it is
        // started.
        viewModel.networkState.observe(this, Observer(MainActivityHandler(this, 0)::invoke))
        viewModel.authStateEvents.observe(this, Observer(MainActivityHandler(this, 3)::invoke))
        viewModel.linkEvents.observe(this, Observer(MainActivityHandler(this, 4)::invoke))
        // each screen asked for opens once: the request outlives the activity, so it is cleared when handled
        viewModel.navigationRequests.observe(this) { screen ->
            if (screen == null) return@observe
            MainActivityHandler(this, 5).invoke(screen)
            // Setting null calls this observer again, and the null check above returns at once.
            viewModel.navigationRequests.value = null
        }
        // Paired with the unregister in onDestroy. If a default network exists, onAvailable soon
        // sets networkState to true.
        getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(networkCallback)
        // getContentIfNotHandled keeps a recreated activity from showing the same update toast a
        // second time.
        viewModel.updateState.observe(this) { event ->
            if (event.getContentIfNotHandled() is UpdateFound) SettingsUtils.showToastResource(this, R.string.update_available, 0)
        }

        // A null bundle means a first launch. After a recreate the intent has already been
        // handled, so it is not replayed: rotating after opening a link sends no second link
        // event.
        if (savedInstanceState == null) handleIntent(intent)
        // after a recreate the login's event is already handled: a logged-in user keeps the tabs
        else if (loggedIn) handleAuthenticated()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent delivered to the running activity is handled the same way as the launch
        // intent.
        handleIntent(intent)
    }

    override fun onDestroy() {
        // Releases the callback registered in onCreate, ending its posts to networkState.
        getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }

    /** A shared text goes to case 22; a link or file opened with or shared to the app becomes a link event. */
    private fun handleIntent(intent: Intent) {
        // the "Downloaded" notification's torrent opens once the user is logged in
        intent.getStringExtra("torrent_id_key")?.let { viewModel.savedState["torrent_id_key"] = it }
        // When logged in, the torrent opens now. Otherwise the id stays in savedState until the
        // post in handleAuthenticated calls openTorrent.
        if (loggedIn) openTorrent()
        val text = if (intent.action == Intent.ACTION_SEND) intent.getStringExtra(Intent.EXTRA_TEXT) else null
        // a shared text: the view model picks the link out of it (SuspendWorker case 22)
        if (text != null) {
            // The return right after means a shared text is never also turned into a link event
            // below.
            lifecycleScope.launch { SuspendWorker(this@MainActivity, text, 22).invoke(this) }
            return
        }
        val link = when (intent.action) {
            Intent.ACTION_VIEW -> intent.data?.toString()
            // From Android 13 the stream URI comes through BackCompat.getStreamUri; older versions
            // use the deprecated untyped getParcelableExtra.
            Intent.ACTION_SEND -> (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) BackCompat.getStreamUri(intent) as Uri?
                else @Suppress("DEPRECATION") intent.getParcelableExtra(Intent.EXTRA_STREAM))?.toString()
            else -> null
        }
        // Set on the main thread. The observer added in onCreate hands it to MainActivityHandler
        // variant 4 once the activity is started.
        if (link != null) viewModel.linkEvents.value = unnamed.Event(link)
    }

    /** Hands a shared link to the lists tab. */
    fun processUri(uri: Uri) {
        lifecycleScope.launch { SuspendWorker(this@MainActivity, uri, 21).invoke(this) }
    }

    /**
     * Called on every authenticated state: the bottom navigation becomes usable, the torrent monitor
     * runs and a torrent asked for opens (after the start screen has gone on to the profile).
     */
    fun handleAuthenticated() {
        binding.bottomNav.visibility = View.VISIBLE
        // ContextCompat calls startForegroundService from Android 8 onward and plain startService
        // before that.
        ContextCompat.startForegroundService(this, Intent(this, ForegroundTorrentService::class.java))
        // Posted, so openTorrent runs after the current main-thread work instead of inside it.
        binding.root.post(::openTorrent)
    }

    /**
     * Read afresh on each access from authenticationState(); only the two profile states count as
     * logged in.
     */
    private val loggedIn get() = viewModel.authenticationState().let { it == UserProfileState || it == UserProfileAlt }

    /** Opens the details of the torrent that a notification asked for (torrent_id_key), if any. */
    private fun openTorrent() {
        // remove both reads and clears the id, so if handleIntent and handleAuthenticated both
        // call this, only the first call opens it. With no id, it returns at once.
        val id = viewModel.savedState.remove<String>("torrent_id_key") ?: return
        // The lists tab is selected first so that the details screen lands on that tab's back
        // stack.
        openTab(R.id.navigation_lists)
        navController.navigate(R.id.torrent_details_dest, bundleOf("torrentId" to id))
    }

    fun openTab(id: Int) {
        // Selecting the item fires the listener installed by setupWithNavController, which
        // navigates to that tab.
        binding.bottomNav.selectedItemId = id
    }

    fun navigateToStart() {
        // false keeps the start destination itself and pops everything above it.
        navController.popBackStack(navController.graph.startDestinationId, false)
    }

    companion object {
        /** The SHA-1 fingerprints of the app's signing certificates, upper-case hex. */
        @JvmStatic
        fun getSigningCertificateFingerprints(activity: MainActivity): List<String> {
            val packageManager = activity.packageManager
            @Suppress("DEPRECATION")
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(activity.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                packageManager.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES).signatures
            }
            // Each certificate gives 20 SHA-1 bytes at two upper-case hex digits apiece, so 40
            // characters; a byte of -1 formats as FF. When no signers are found, the result is an
            // empty list.
            return signatures.orEmpty().map { signature ->
                MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())
                    .joinToString("") { String.format(Locale.ROOT, "%02X", it) }
            }
        }
    }
}
