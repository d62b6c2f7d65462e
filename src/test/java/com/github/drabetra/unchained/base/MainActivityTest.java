/*
 * Robolectric tests of MainActivity's shell. They cover the bottom navigation's tabs, the double
 * back press to exit, the toast on losing the network, keeping the tabs across a recreate, and
 * which intents resolve to the activity. Each test gets a fresh AppSession and server.
 */
package com.github.drabetra.unchained.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.view.Menu;
import android.view.View;

import com.github.drabetra.unchained.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    private MainActivity start() {
        MainActivity activity = app.start();
        // Runs the tasks posted during setup, so the first screen settles before the assertions.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void bottomNavigationHasThreeTabsHiddenUntilLogin() {
        MainActivity activity = start();
        Menu menu = activity.binding.bottomNav.getMenu();
        assertEquals(3, menu.size());
        assertEquals("User", menu.getItem(0).getTitle().toString());
        assertEquals("Lists", menu.getItem(1).getTitle().toString());
        assertEquals("Search", menu.getItem(2).getTitle().toString());
        // usable once logged in (handleAuthenticated)
        assertEquals(View.GONE, activity.binding.bottomNav.getVisibility());
    }

    @Test
    public void backOnceWarnsAndBackTwiceWithinTwoSecondsFinishes() {
        MainActivity activity = start();
        // No time passes between the two presses, so the second one falls well inside the
        // two-second window.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void losingTheNetworkShowsAToast() {
        MainActivity activity = start();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        // Calls every registered network callback directly, as the system does when the active
        // network is lost.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInUserKeepsTheTabsAfterARecreate() {
        app.logIn();
        // recreate() replaces the activity, so the controller is asked again for the new instance.
        app.getController().recreate();
        assertEquals(View.VISIBLE, app.getController().get().binding.bottomNav.getVisibility());
    }

    @Test
    public void aSharedTorrentFileOrAnOpenedContainerFileGoesToTheApp() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName main = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        Intent shared = new Intent(Intent.ACTION_SEND).setType("application/x-bittorrent")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://downloads/show.torrent"));
        // resolveActivity checks the manifest's intent filters: a shared .torrent stream and an
        // opened .dlc file must both resolve to MainActivity.
        assertEquals(main, shared.resolveActivity(packageManager));
        Intent opened = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/links.dlc"), "application/x-dlc");
        assertEquals(main, opened.resolveActivity(packageManager));
    }
}
