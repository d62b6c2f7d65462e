package com.github.drabetra.unchained.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.base.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.DebridApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private DebridApiServer server;
    private MainActivity activity;
    private SharedPreferences preferences;

    @Before
    public void startTheAppBesideTheStandIn() {
        server = new DebridApiServer(0).start();
        System.setProperty("unchained.rest.url", server.restBaseUrl());
        System.setProperty("unchained.oauth.url", server.oauthBaseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @After
    public void closeTheStandIn() {
        server.close();
    }

    /** Runs the main looper, its clock a second ahead each turn, until [done] holds (10 s at most). */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /** Logs in with the stand-in's device code and waits until the profile has loaded. */
    private void logIn() throws InterruptedException {
        waitUntil(() -> !text(R.id.codeView).isEmpty());
        server.approve(text(R.id.codeView));
        waitUntil(() -> !text(R.id.pointsView).isEmpty());
    }

    /** A new user, not logged in, on the profile: it never loads. */
    private void openProfileUnloaded() {
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.navigation_user);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses [button] of the referral dialog that is showing. */
    private void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.referral_proposal), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String openedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void accountButtonDoesNothingBeforeTheProfileLoads() {
        openProfileUnloaded();
        tap(R.id.accountButton);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(preferences.contains("referral_asked_key"));
    }

    @Test
    public void profileShowsTheAccountAndTheFirstAccountTapAsksAboutTheReferralOnce() throws InterruptedException {
        logIn();
        assertEquals("user", text(R.id.usernameView));
        assertEquals("user@example.com", text(R.id.emailView));
        assertEquals("Premium: 30 days left", text(R.id.premiumView));
        assertEquals("Fidelity points: 1000", text(R.id.pointsView));

        tap(R.id.accountButton);
        assertTrue(preferences.getBoolean("referral_asked_key", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(preferences.getBoolean("use_referral_key", true));
        assertEquals("https://real-debrid.com/account", openedUrl());
    }

    @Test
    public void acceptingTheReferralOpensTheReferralPageThenAndLater() throws InterruptedException {
        logIn();
        tap(R.id.accountButton);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(preferences.getBoolean("use_referral_key", false));
        assertEquals("http://real-debrid.com/?id=REFERRAL_ID", openedUrl());

        tap(R.id.accountButton);
        assertEquals("http://real-debrid.com/?id=REFERRAL_ID", openedUrl());
    }

    @Test
    public void settingsButtonStartsTheSettings() {
        openProfileUnloaded();
        tap(R.id.settingsButton);
        assertEquals("com.github.drabetra.unchained.settings.view.SettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
