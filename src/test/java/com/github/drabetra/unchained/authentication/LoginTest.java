package com.github.drabetra.unchained.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.base.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.DebridApiServer;
import unnamed.ApiError;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private DebridApiServer server;
    private ActivityController<MainActivity> controller;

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
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Runs the main looper, its clock a second ahead each turn, until [done] holds (10 s at most). */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    private String loggedInName(MainActivity activity) throws InterruptedException {
        waitUntil(() -> !text(activity, R.id.usernameView).isEmpty());
        return text(activity, R.id.usernameView);
    }

    private String shownCode(MainActivity activity) throws InterruptedException {
        waitUntil(() -> !text(activity, R.id.codeView).isEmpty());
        return text(activity, R.id.codeView);
    }

    @Test
    public void firstStartShowsTheServicesCodeAndLink() throws InterruptedException {
        MainActivity activity = start();
        String code = shownCode(activity);
        assertEquals(server.oauthBaseUrl().replace("/oauth/v2/", "/device"), text(activity, R.id.linkView));
        assertTrue(server.approve(code));
    }

    @Test
    public void anAllowedCodeLandsOnTheProfileAndARestartGoesStraightThere() throws InterruptedException {
        MainActivity activity = start();
        server.approve(shownCode(activity));
        assertEquals("user", loggedInName(activity));
        assertEquals(View.VISIBLE, activity.binding.bottomNav.getVisibility());

        controller.pause().stop().destroy();
        assertEquals("user", loggedInName(start()));
    }

    @Test
    public void anExpiredTokenIsRenewedAtTheNextStart() throws InterruptedException {
        MainActivity activity = start();
        server.approve(shownCode(activity));
        loggedInName(activity);
        controller.pause().stop().destroy();

        server.advance(Duration.ofHours(2));
        assertEquals("user", loggedInName(start()));
    }

    @Test
    public void eachLoginErrorShowsItsToastAndMessage() throws InterruptedException {
        MainActivity activity = start();
        shownCode(activity);
        Object[][] errors = {
                {9, "Permission denied"},
                {10, "Two-factor authentication needed"},
                {11, "Two-factor authentication pending"},
                {22, "IP address not allowed"},
                {2, "Login failed"},
                {null, "Network error"},
                {34, "Something went wrong, retry later"},
        };
        for (Object[] error : errors) {
            activity.getViewModel().onAuthError(new ApiError(null, (Integer) error[0]), false);
            waitUntil(() -> error[1].equals(text(activity, R.id.messageView)));
            assertEquals(error[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
