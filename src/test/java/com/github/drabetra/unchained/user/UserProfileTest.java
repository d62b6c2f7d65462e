/*
 * Checks the user profile tab: nothing happens on the account button before the profile loads, the
 * first tap asks once about the referral and saves the answer, and the answer decides which page
 * opens. Each test starts the main activity through the session rule; helpers tap a view, press a
 * button of the referral dialog or read the next started view intent, idling the main looper after
 * each action so posted dialogs and launches have run. The dialog's state lives in the default
 * shared preferences under referral_asked_key and use_referral_key.
 */
package com.github.drabetra.unchained.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.github.drabetra.unchained.AppSession.nav;
import static com.github.drabetra.unchained.AppSession.shown;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.github.drabetra.unchained.AppSession;
import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.base.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    @Rule
    public final AppSession app = new AppSession();
    private MainActivity activity;
    private SharedPreferences preferences;

    @Before
    public void startTheAppBesideTheStandIn() {
        activity = app.start();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** A new user, not logged in, on the profile: it never loads. */
    private void openProfileUnloaded() {
        // Navigates straight to the profile without logging in, so no profile data ever arrives.
        nav(activity).navigate(R.id.navigation_user);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses [button] of the referral dialog that is showing. */
    private void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is the referral proposal, so a button of some other
        // dialog is never pressed by mistake.
        assertEquals(activity.getString(R.string.referral_proposal), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String openedUrl() {
        // Consumes the next started intent, so two calls read two separate launches.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void accountButtonDoesNothingBeforeTheProfileLoads() {
        openProfileUnloaded();
        tap(R.id.accountButton);
        // Before the profile loads, no dialog shows, nothing is launched and the asked flag is
        // never written.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(preferences.contains("referral_asked_key"));
    }

    @Test
    public void profileShowsTheAccountAndTheFirstAccountTapAsksAboutTheReferralOnce() throws InterruptedException {
        app.logIn(activity);
        assertEquals("user", shown(activity, R.id.usernameView));
        assertEquals("user@example.com", shown(activity, R.id.emailView));
        assertEquals("Premium: 30 days left", shown(activity, R.id.premiumView));
        assertEquals("Fidelity points: 1000", shown(activity, R.id.pointsView));

        tap(R.id.accountButton);
        // The asked flag is saved at the tap, before any answer, and no page opens until the
        // dialog is answered.
        assertTrue(preferences.getBoolean("referral_asked_key", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        press(DialogInterface.BUTTON_NEGATIVE);
        // The default true means a false here can only come from a stored false.
        assertFalse(preferences.getBoolean("use_referral_key", true));
        assertEquals("https://real-debrid.com/account", openedUrl());
    }

    @Test
    public void acceptingTheReferralOpensTheReferralPageThenAndLater() throws InterruptedException {
        app.logIn(activity);
        tap(R.id.accountButton);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(preferences.getBoolean("use_referral_key", false));
        assertEquals("http://real-debrid.com/?id=REFERRAL_ID", openedUrl());

        // With the answer saved, a second tap opens the referral page again.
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
