package com.github.drabetra.unchained.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.view.Menu;
import android.view.View;

import com.github.drabetra.unchained.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    private MainActivity start() {
        MainActivity activity = app.start();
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
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }
}
