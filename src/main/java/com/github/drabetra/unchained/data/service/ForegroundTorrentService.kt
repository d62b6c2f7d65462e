/*
 * Runs a foreground service that keeps polling the torrent list for as long as it lives. onCreate
 * pulls its dependencies from the application's service module and creates the torrent
 * notification channel. onStartCommand promotes the service with the summary notification and
 * starts a single polling loop on the main scope. Each pass of the loop reads the torrents and
 * hands them to CallbackRouter, which may change pollInterval before the delay that follows.
 * onDestroy cancels the scope, which ends the loop.
 */
package com.github.drabetra.unchained.data.service

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.github.drabetra.unchained.UnchainedApplication
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.model.TorrentItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import unnamed.ApiError
import unnamed.CallbackRouter
import unnamed.Failure
import unnamed.NotificationHelper
import unnamed.Success
import unnamed.TorrentsApi
import unnamed.outcomeOf

/**
 * Follows the user's torrents in the foreground: reads the torrent list with the stored access
 * token, hands it to CallbackRouter case 11 (notifications, vibration, next [pollInterval]) and
 * reads it again after that interval, until the service is destroyed.
 */
class ForegroundTorrentService : Service() {
    lateinit var preferences: SharedPreferences
    lateinit var summaryBuilder: NotificationCompat.Builder
    lateinit var notificationManager: NotificationManager
    /** The builder of the per-torrent notifications, shared by all of them. */
    lateinit var torrentBuilder: NotificationCompat.Builder
    private lateinit var credentialStore: CredentialStore
    private lateinit var torrentsApi: TorrentsApi

    /** Milliseconds until the next poll; case 11 sets it after each poll. */
    @JvmField
    var pollInterval = 30_000L

    /**
     * This main-thread scope owns the polling loop, and cancelling it in onDestroy stops the loop
     * at its next suspension.
     */
    private val scope = MainScope()
    private var polling: Job? = null

    override fun onCreate() {
        super.onCreate()
        val module = (application as UnchainedApplication).serviceModule
        preferences = module.preferences.get() as SharedPreferences
        summaryBuilder = module.summaryNotificationBuilder.get() as NotificationCompat.Builder
        torrentBuilder = module.torrentNotificationBuilder.get() as NotificationCompat.Builder
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        credentialStore = module.credentialStore.get() as CredentialStore
        torrentsApi = module.torrentsApi.get() as TorrentsApi
        (module.notificationHelper.get() as NotificationHelper).createTorrentChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, summaryBuilder.build())
        // onStartCommand runs on every start request, but only the first one launches the loop, so
        // there is never a second one.
        if (polling == null) {
            polling = scope.launch {
                while (true) {
                    poll()
                    // pollInterval is read again on each pass, so a value that case 11 sets during
                    // poll already applies to this wait.
                    delay(pollInterval)
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed. The restart
        // goes through onStartCommand again, possibly with a null intent.
        return START_STICKY
    }

    private suspend fun poll() {
        // Without a stored authorization the pass is skipped, and the loop still waits and then
        // tries again.
        val authorization = credentialStore.authorization() ?: return
        when (val outcome = outcomeOf { torrentsApi.getTorrents(authorization, null, null, null) }) {
            // An empty list comes as 204 without a body.
            is Success -> CallbackRouter(11, this).invoke(outcome.data ?: emptyList<TorrentItem>())
            is Failure -> Timber.w("torrents not read: %s", (outcome.error as ApiError).error)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** The id of the foreground notification, which the summary updates. */
        const val NOTIFICATION_ID = 21
    }
}
