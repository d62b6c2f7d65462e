/*
 * Robolectric tests of the device-code login against the DebridApiServer. They cover the code and
 * link shown first, landing on the profile, a restart that skips the login, a first screen taken
 * from preferences, token renewal after expiry, and the message for each error code. AppSession
 * gives each test a fresh app and server.
 */
package com.github.drabetra.unchained.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.github.drabetra.unchained.AppSession.nav;
import static com.github.drabetra.unchained.AppSession.shown;
import static com.github.drabetra.unchained.AppSession.waitUntil;

import android.view.View;

import androidx.preference.PreferenceManager;

import com.github.drabetra.unchained.AppSession;
import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.base.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.ApiError;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AppSession app = new AppSession();

    /**
     * Both helpers wait because the text appears only after background work; waitUntil fails the
     * test if it never shows.
     */
    private String loggedInName(MainActivity activity) throws InterruptedException {
        waitUntil(() -> !shown(activity, R.id.usernameView).isEmpty());
        return shown(activity, R.id.usernameView);
    }

    private String shownCode(MainActivity activity) throws InterruptedException {
        waitUntil(() -> !shown(activity, R.id.codeView).isEmpty());
        return shown(activity, R.id.codeView);
    }

    @Test
    public void firstStartShowsTheServicesCodeAndLink() throws InterruptedException {
        MainActivity activity = app.start();
        String code = shownCode(activity);
        // The expected link comes from the OAuth base URL, with the trailing /oauth/v2/ replaced
        // by /device.
        assertEquals(app.server.oauthBaseUrl().replace("/oauth/v2/", "/device"), shown(activity, R.id.linkView));
        assertTrue(app.server.approve(code));
    }

    @Test
    public void anAllowedCodeLandsOnTheProfileAndARestartGoesStraightThere() throws InterruptedException {
        MainActivity activity = app.logIn();
        assertEquals("user", shown(activity, R.id.usernameView));
        assertEquals(View.VISIBLE, activity.binding.bottomNav.getVisibility());

        // Only the activity is destroyed. The application and its stored credentials stay, so the
        // second start must reach the profile without a new code.
        app.getController().pause().stop().destroy();
        assertEquals("user", loggedInName(app.start()));
    }

    @Test
    public void withSearchAsTheFirstScreenALoginLandsOnTheSearchTab() throws InterruptedException {
        // commit writes synchronously, so the preference is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("main_screen", "search").commit();
        MainActivity activity = app.start();
        app.server.approve(shownCode(activity));
        waitUntil(() -> activity.binding.bottomNav.getSelectedItemId() == R.id.navigation_search);
        assertEquals(R.id.navigation_search, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void anExpiredTokenIsRenewedAtTheNextStart() throws InterruptedException {
        app.logIn();
        app.getController().pause().stop().destroy();

        // Moves the server's clock two hours ahead, so the token stored at login has expired when
        // the app starts again.
        app.server.advance(Duration.ofHours(2));
        assertEquals("user", loggedInName(app.start()));
    }

    @Test
    public void eachLoginErrorShowsItsToastAndMessage() throws InterruptedException {
        MainActivity activity = app.start();
        shownCode(activity);
        // Each row pairs an error code with the text expected both in messageView and as the
        // latest toast. The null row is a failure that carries no code.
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
            waitUntil(() -> error[1].equals(shown(activity, R.id.messageView)));
            assertEquals(error[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
