/*
 * Drives the settings screen under Robolectric: each test starts the settings activity, finds the
 * settings fragment that the navigation host shows, clicks a preference by its key and then checks
 * the default shared preferences, the started intents or the theme of a recreated activity. Every
 * click and dialog button is followed by idling the main looper, because the dialogs, activity
 * results and recreation are posted and the asserts would not see them otherwise. The fields set
 * in start are shared by all helpers, so start must run before any of them.
 */
package com.github.drabetra.unchained.settings.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.AppSession;
import com.github.drabetra.unchained.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private ActivityController<SettingsActivity> controller;
    private SettingsFragment fragment;
    private SharedPreferences preferences;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so the navigation host has
        // inflated its start destination before the fragment is looked up.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Runs the posted child fragment transaction of the navigation host, without which the
        // primary navigation fragment below could still be null.
        ShadowLooper.idleMainLooper();
        Fragment host = controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_nav_host);
        // The primary navigation fragment of the host's child manager is the destination on
        // screen; if that is not the settings fragment the cast throws ClassCastException.
        fragment = (SettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The same store the preference screen writes to, so asserts read exactly what a click
        // saved.
        preferences = PreferenceManager.getDefaultSharedPreferences(controller.get());
    }

    /**
     * Clicks as a user tap would and lets the dialog, navigation or launch it posts run; an
     * unknown key makes findPreference return null and the click throw.
     */
    private void click(String key) {
        fragment.findPreference(key).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Dialogs are shown in the manager that hosts the settings fragment, so they are found there
     * by fragment tag; null means no dialog with that tag is showing.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) fragment.getParentFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void pickingAThemeSavesItAndRecreatesTheActivityInThatTheme() {
        SettingsActivity before = controller.get();
        click("current_theme_new");
        RecyclerView list = dialog("ThemePickerDialogFragment").getDialog().findViewById(R.id.theme_list);
        // Eleven themes are listed; with nothing saved yet, position 6 carries the check, and
        // position 7 is the one labelled Blue.
        assertEquals(11, list.getAdapter().getItemCount());
        View green = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals(View.VISIBLE, green.findViewById(R.id.theme_selected_check).getVisibility());
        View blue = list.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("Blue", ((TextView) blue.findViewById(R.id.theme_name)).getText().toString());

        blue.performClick();
        ShadowLooper.idleMainLooper();

        // Picking Blue stores the value blue_01 and recreates the activity, so controller.get()
        // now returns a new instance whose theme resolves colorPrimary to the blue primary colour.
        assertEquals("blue_01", preferences.getString("current_theme_new", null));
        assertNotSame(before, controller.get());
        TypedValue primary = new TypedValue();
        controller.get().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(controller.get().getColor(R.color.blue_one_theme_primary), primary.data);
    }

    @Test
    public void atNightTheScreenHasTheThemesNightBackgroundAndLightText() {
        // commit writes synchronously, so the recreated activity already reads the night setting
        // when it is created.
        preferences.edit().putString("day_night_theme", "night").commit();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        TypedValue background = new TypedValue();
        controller.get().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertEquals(controller.get().getColor(R.color.green_one_theme_surface), background.data);
        // The luminance bounds, below 0.2 for the background and above 0.6 for the title text,
        // check that night means a dark screen with light text, not only that a colour resource
        // matched.
        assertTrue(ColorUtils.calculateLuminance(background.data) < 0.2);
        TextView title = (TextView) AppSession.viewWithText(controller.get(), "Day or night");
        assertTrue(ColorUtils.calculateLuminance(title.getCurrentTextColor()) > 0.6);
    }

    /**
     * Opens the port's edit-text dialog, types the value and presses OK, which hands the text to
     * the preference's validation before anything is stored.
     */
    private void enterPort(String port) {
        click("kodi_port");
        // This tag is the one the androidx preference library gives its preference dialogs.
        AlertDialog alert = (AlertDialog) dialog("androidx.preference.PreferenceFragment.DIALOG").getDialog();
        ((EditText) alert.findViewById(android.R.id.edit)).setText(port);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPortAbove65535IsRefusedWithItsMessageAnd65535IsSaved() {
        // 65536 is one past the highest port, so it is refused with a toast and the stored port
        // stays 8080; 65535, the highest allowed, is stored as typed.
        enterPort("65536");
        assertEquals("The port must be a number from 1 to 65535", ShadowToast.getTextOfLatestToast());
        assertEquals("8080", preferences.getString("kodi_port", null));

        enterPort("65535");
        assertEquals("65535", preferences.getString("kodi_port", null));
    }

    @Test
    public void aPickedDownloadFolderIsSavedWithReadAndWritePermission() {
        // The folder preference starts the system document tree picker for a result; the test
        // answers it as if the user had chosen the Download tree.
        click("download_folder_key");
        ShadowActivity activity = shadowOf(controller.get());
        Intent request = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());

        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload");
        activity.receiveResult(request, Activity.RESULT_OK, new Intent().setData(folder));
        ShadowLooper.idleMainLooper();

        assertEquals(folder.toString(), preferences.getString("download_folder_key", null));
        // The grant must be persisted, with both read and write, for the folder to stay usable
        // after the process ends; the first persisted grant is taken as the folder's.
        List<UriPermission> permissions = controller.get().getContentResolver().getPersistedUriPermissions();
        assertEquals(folder, permissions.get(0).getUri());
        assertTrue(permissions.get(0).isReadPermission() && permissions.get(0).isWritePermission());
    }

    @Test
    public void theKodiHelpOpensItsPageAndThePlayerSetupOpensTheClipInAVideoChooser() throws Exception {
        click("kodi_help");
        // The help preference starts a plain view intent on its help page.
        Intent help = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://kodi.wiki/view/Settings/Services/Control", help.getDataString());

        click("player_setup_clip");
        // The clip is offered through a chooser, and the play intent the chooser wraps is read
        // back from EXTRA_INTENT.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent play = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("content://com.github.drabetra.unchained.fileprovider/media/player_setup_clip.mp4", play.getDataString());
        assertEquals("video/*", play.getType());
        // The file provider must serve the raw resource unchanged: the bytes read through the
        // content uri are compared byte for byte with the resource itself.
        try (InputStream served = controller.get().getContentResolver().openInputStream(play.getData());
             InputStream clip = controller.get().getResources().openRawResource(R.raw.player_setup_clip)) {
            assertArrayEquals(clip.readAllBytes(), served.readAllBytes());
        }
    }

    @Test
    public void theRemoteServicesEntryOpensTheRemoteServiceList() {
        click("remote_services");
        // The click navigates inside the same graph, so the settings fragment's own nav controller
        // ends on the service list destination.
        assertEquals(R.id.completeServiceListFragment, NavHostFragment.findNavController(fragment).getCurrentDestination().getId());
    }

    @Test
    public void forgettingThePreferredPlayerRemovesIt() {
        preferences.edit().putString("preferred_video_player_package", "org.videolan.vlc").apply();
        click("forget_video_player");
        // getString returns the given default null only when the key is absent, so this proves
        // removal, not an emptied value.
        assertNull(preferences.getString("preferred_video_player_package", null));
    }
}
