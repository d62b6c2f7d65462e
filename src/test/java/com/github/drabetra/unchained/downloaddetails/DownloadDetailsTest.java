/*
 * Logs in, unrestricts a link at the session's test server and opens its details screen, then taps
 * each button and checks what comes out: started intents, clipboard, toasts, database rows,
 * WorkManager work, notifications and written files. Suspend API calls are run synchronously
 * through call, so a test can read the server's state directly, as listedIds does. Downloads to
 * the device are followed through WorkManager: work looks up the job by its tag,
 * foregroundNotifications drains the notifications handed to the foreground service, and
 * finalTitle reads the last posted one. FolderProvider backs a picked folder with a temporary
 * directory so a download there can be checked on disk.
 */
package com.github.drabetra.unchained.downloaddetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.github.drabetra.unchained.AppSession.nav;
import static com.github.drabetra.unchained.AppSession.shown;
import static com.github.drabetra.unchained.AppSession.waitUntil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.foreground.SystemForegroundService;

import com.github.drabetra.unchained.AppSession;
import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.UnchainedApplication;
import com.github.drabetra.unchained.base.MainActivity;
import com.github.drabetra.unchained.data.local.UnchaineDB;
import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.data.remote.VariousApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.KodiServer;
import unnamed.DownloadsApi;
import unnamed.ServiceModule;

/** The download details screen's buttons, the download to the device and the delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDetailsTest {
    @Rule
    public final AppSession app = new AppSession();
    private MainActivity activity;
    private ServiceModule module;
    private String token;

    @Before
    public void logInAndUnrestrictALink() throws Exception {
        activity = app.logIn();
        // The module's providers are raw, so each get below is cast to its API or database type.
        module = ((UnchainedApplication) activity.getApplication()).getServiceModule();
        // Every direct API call sends this bearer header, built from the session's token.
        token = "Bearer " + app.token();
    }

    @SuppressWarnings("unchecked")
    private <T> T call(kotlin.jvm.functions.Function2<Object, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        // runBlocking runs the suspend lambda on the calling thread and returns its result. The
        // lambda receives the coroutine scope and the continuation c, which it passes on to the
        // suspend API method. The raw casts hand back whatever the method returned as T.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (kotlin.jvm.functions.Function2) block);
    }

    /** Unrestricts [link] at the stand-in and opens its details. */
    private DownloadItem open(String link) throws Exception {
        VariousApi api = (VariousApi) module.variousApi.get();
        // The last two nulls leave the optional unrestrict parameters unset.
        retrofit2.Response<DownloadItem> response = call((scope, c) -> api.unrestrictLink(token, link, null, null, c));
        DownloadItem item = response.body();
        Bundle args = new Bundle();
        // The details screen reads the serialized item from the "item" argument, the same key the
        // lists tab uses.
        args.putSerializable("item", item);
        nav(activity).navigate(R.id.download_details_dest, args);
        // Navigation is asynchronous; the title showing the file name marks the screen as drawn.
        waitUntil(() -> shown(activity, R.id.tvTitle).equals(item.filename));
        return item;
    }

    private void tap(int id) {
        // performClick runs the listener right away, but anything it posts to the main looper runs
        // only after idle.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> listedIds() throws InterruptedException {
        DownloadsApi api = (DownloadsApi) module.downloadsApi.get();
        // A null body leaves the list empty, so callers see the download as absent.
        List<DownloadItem> items = this.<retrofit2.Response<List<DownloadItem>>>call((scope, c) -> api.getDownloads(token, null, null, 100, c)).body();
        List<String> ids = new ArrayList<>();
        if (items != null) items.forEach(item -> ids.add(item.id));
        return ids;
    }

    @Test
    public void eachButtonGivesItsResult() throws Exception {
        DownloadItem item = open("https://filehost.example/f/Clip01/clip.mp4");
        tap(R.id.bShare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the share intent, whose text is the download's link.
        assertEquals(item.link, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.bCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(item.link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        // the saved player gets the link; once it is gone, it is forgotten and a chooser opens
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preferred_video_player_package", "com.example.player").commit();
        tap(R.id.bStream);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.player", play.getPackage());
        assertEquals(item.link, play.getDataString());
        ComponentName chooser = new ComponentName("android", "android.ChooserActivity");
        // The chooser activity and its filter must resolve once activity checking is on; otherwise
        // starting the chooser would fail as well.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter chooses = new IntentFilter(Intent.ACTION_CHOOSER);
        chooses.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, chooses);
        // With checks on, starting an intent for a package with no matching activity fails, as the
        // saved player's does here. The app then drops the preference and falls back to the
        // chooser.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(R.id.bStream);
        Intent picked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picked.getAction());
        // The wrapped intent asks for any video type.
        assertEquals("video/*", picked.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("preferred_video_player_package"));
        // the player picked in the chooser is saved and streams the next time
        shadowOf(activity.getApplication()).checkActivities(false);
        // Sending the chooser's result sender with EXTRA_CHOSEN_COMPONENT simulates the user's
        // pick; the app should save that component's package as the new player.
        picked.<IntentSender>getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER).sendIntent(activity, 0,
                new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.other", "com.example.other.Play")), null, null);
        // The pick is handled on the main looper, so it must run before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.bStream);
        assertEquals("com.example.other", shadowOf(activity).getNextStartedActivity().getPackage());

        // with no default device, Kodi's button says so
        tap(R.id.bKodi);
        waitUntil(() -> "No default device with Kodi".equals(ShadowToast.getTextOfLatestToast()));
        // a Kodi service on a port that no URL can hold is told as an error, and the app goes on
        UnchaineDB db = (UnchaineDB) module.database.get();
        // is_default = 1 makes this the default device that the button looks for.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO remote_device (name, address, is_default) VALUES ('Box', '127.0.0.1', 1)");
        // last_insert_rowid() links the service to the device row inserted just before, so the two
        // statements must stay in this order.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO remote_service (device, type, port, username, password, is_default) VALUES (last_insert_rowid(), 0, 99999, 'kodi', 'secret', 1)");
        tap(R.id.bKodi);
        waitUntil(() -> "Connection error".equals(ShadowToast.getTextOfLatestToast()));
        // The connection failure ends in a toast, and the activity keeps running.
        assertFalse(activity.isFinishing());

        // the service picker lists the enabled services only; the picked one plays the link
        String insert = "INSERT INTO complete_remote_service (name, address, username, password, type, is_default, api_token, enabled, field_1, field_2, field_3) VALUES (?, ?, 'kodi', 'secret', 0, 0, '', ?, '', '', '')";
        // try-with-resources closes the KodiServer when the block ends, even if an assertion
        // fails.
        try (KodiServer kodi = new KodiServer("kodi", "secret")) {
            db.getOpenHelper().getWritableDatabase().execSQL(insert, new Object[]{"Living room Kodi", "http://127.0.0.1:" + kodi.port(), 1});
            // The disabled row, enabled = 0, must not be listed.
            db.getOpenHelper().getWritableDatabase().execSQL(insert, new Object[]{"Old Kodi", "http://127.0.0.1:2", 0});
            tap(R.id.bSendToService);
            waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvServiceList)).getChildCount() > 0);
            RecyclerView services = ShadowDialog.getLatestDialog().findViewById(R.id.rvServiceList);
            assertEquals(1, services.getChildCount());
            assertEquals("Living room Kodi", ((TextView) services.getChildAt(0)).getText().toString());
            services.getChildAt(0).performClick();
            waitUntil(() -> "Connection successful".equals(ShadowToast.getTextOfLatestToast()));
            // The KodiServer records each link it was asked to play; exactly one must be this
            // download's.
            assertEquals(List.of(item.link), kodi.played());
        }
    }

    private WorkInfo work(String tag) {
        List<WorkInfo> infos;
        try {
            // get blocks on WorkManager's future. Checked exceptions are wrapped in AssertionError
            // so work can be called inside waitUntil lambdas.
            infos = WorkManager.getInstance(activity).getWorkInfosByTag(tag).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The tag is the file name; null when no work carries it, otherwise the first match.
        return infos.isEmpty() ? null : infos.get(0);
    }

    private List<Notification> foregroundNotifications() {
        List<Notification> shown = new ArrayList<>();
        // getNextStartedService takes each intent off the shadow's queue, so a later call sees
        // only services started since. Intents without a KEY_NOTIFICATION extra are skipped.
        for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            Notification n = started.getParcelableExtra("KEY_NOTIFICATION");
            if (n != null) shown.add(n);
        }
        return shown;
    }

    private String title(Notification n) {
        // String.valueOf turns a missing title into "null", so comparisons never throw.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private String finalTitle() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Gives "" when nothing has been posted, so equals checks in waitUntil keep polling
        // without throwing.
        return all.isEmpty() ? "" : title(all.get(all.size() - 1));
    }

    @Test
    public void aDownloadToTheDeviceWritesTheFileWithProgressThenAFinalNotification() throws Exception {
        DownloadItem item = open("https://filehost.example/f/Movie02/movie.mkv");
        tap(R.id.bDownload);
        // "Downloaded" is the last notification, posted after the work ends.
        waitUntil(() -> finalTitle().equals("Downloaded"));
        assertEquals(WorkInfo.State.SUCCEEDED, work(item.filename).getState());
        // Without a picked folder, the file goes to the app's external Downloads directory, under
        // the item's file name.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), item.filename);
        assertEquals(item.filesize, file.length());
        List<Notification> shown = foregroundNotifications();
        assertTrue(shown.stream().anyMatch(n -> title(n).startsWith("Download in progress")));
        // The last foreground notification's first action is the Stop button.
        assertEquals("Stop", shown.get(shown.size() - 1).actions[0].title.toString());
    }

    /** A picked folder: the documents of a temporary folder, by file name. */
    public static class FolderProvider extends DocumentsProvider {
        /**
         * Static because Robolectric builds the provider; the test sets it after creating the
         * provider and before the download opens a document.
         */
        static File root;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String createDocument(String parent, String mimeType, String name) {
            // The file name becomes the document id, whatever the parent, so openDocument finds
            // the file directly under root.
            return name;
        }

        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal) throws java.io.FileNotFoundException {
            // The mode string from the caller, such as "w", is turned into ParcelFileDescriptor
            // flags.
            return ParcelFileDescriptor.open(new File(root, id), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean isChildDocument(String parent, String id) {
            // Any document counts as inside the picked tree.
            return true;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            return null;
        }

        @Override
        public Cursor queryDocument(String id, String[] projection) {
            return null;
        }

        @Override
        public Cursor queryChildDocuments(String parent, String[] projection, String sortOrder) {
            return null;
        }
    }

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aDownloadToThePickedFolderWritesTheFileThere() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.folder";
        // The provider is exported and grants URI permissions, guarded by MANAGE_DOCUMENTS for
        // both reading and writing.
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = "android.permission.MANAGE_DOCUMENTS";
        Robolectric.buildContentProvider(FolderProvider.class).create(info);
        // Set before the download starts, which is when openDocument first needs it.
        FolderProvider.root = folder.getRoot();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("download_folder_key", DocumentsContract.buildTreeDocumentUri("test.folder", "root").toString()).commit();
        DownloadItem item = open("https://filehost.example/f/Movie05/film.mkv");
        tap(R.id.bDownload);
        waitUntil(() -> finalTitle().equals("Downloaded"));
        // createDocument ignores the parent, so the file lands directly in the temporary folder.
        assertEquals(item.filesize, new File(folder.getRoot(), item.filename).length());
        // the next tests' downloads would still read this folder
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("download_folder_key").commit();
    }

    @Test
    public void stopStopsTheDownload() throws Exception {
        DownloadItem item = open("https://filehost.example/f/Movie03/big.mkv");
        // the stand-in holds the file back while the test holds its lock: the download stays queued
        synchronized (app.server) {
            tap(R.id.bDownload);
            List<Notification> shown = new ArrayList<>();
            // The non-short-circuit | always drains new notifications into shown before testing
            // for emptiness; || would skip the drain once shown is non-empty.
            waitUntil(() -> shown.addAll(foregroundNotifications()) | !shown.isEmpty());
            assertEquals("Queued", title(shown.get(0)));
            // Stop sends its intent to WorkManager's foreground service, which cancels the work
            Intent stop = shadowOf(shown.get(0).actions[0].actionIntent).getSavedIntent();
            // Starting the service with that intent runs its stop handling, as tapping Stop would.
            Robolectric.buildService(SystemForegroundService.class, stop).create().startCommand(0, 1);
            waitUntil(() -> work(item.filename).getState() == WorkInfo.State.CANCELLED);
        }
        // The final notification follows the cancel once the lock is released.
        waitUntil(() -> finalTitle().equals("Stopped"));
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), item.filename);
        // A stopped download leaves a partial file shorter than the full size.
        assertTrue(file.length() < item.filesize);
    }

    @Test
    public void confirmingTheDeleteRemovesTheDownloadAndGoesBackCancellingKeepsIt() throws Exception {
        DownloadItem item = open("https://sharebox.example/file/Doc04/notes.pdf");
        // Cancel is tried first, then confirm; the confirm is the one that should delete, so the
        // order matters.
        for (int button : new int[]{Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_POSITIVE}) {
            tap(R.id.bMore);
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The first menu item is Delete; its listener is called directly, as a tap would.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
            shadowOf(Looper.getMainLooper()).idle();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (button == Dialog.BUTTON_NEGATIVE) {
                // After Cancel, the server still lists the download and the screen stays on its
                // details.
                assertTrue(listedIds().contains(item.id));
                assertEquals(R.id.download_details_dest, nav(activity).getCurrentDestination().getId());
            }
        }
        // After confirming, the screen goes back once the delete has finished.
        waitUntil(() -> nav(activity).getCurrentDestination().getId() != R.id.download_details_dest);
        assertEquals("Download removed", ShadowToast.getTextOfLatestToast());
        // listedIds asks the server directly, so this checks the delete really happened there.
        assertFalse(listedIds().contains(item.id));
    }
}
