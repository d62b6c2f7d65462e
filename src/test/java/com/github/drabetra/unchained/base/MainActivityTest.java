package com.github.drabetra.unchained.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.view.Menu;
import android.view.View;

import com.github.drabetra.unchained.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.DebridApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private DebridApiServer server;

    @Before
    public void pointTheAppAtTheStandIn() {
        server = new DebridApiServer(0).start();
        System.setProperty("unchained.rest.url", server.restBaseUrl());
        System.setProperty("unchained.oauth.url", server.oauthBaseUrl());
    }

    @After
    public void closeTheStandIn() {
        server.close();
    }

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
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
