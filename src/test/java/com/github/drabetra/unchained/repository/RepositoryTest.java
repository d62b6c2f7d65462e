/*
 * Tests the plug-in repository screen against a local indexer site and a repository server, both
 * started on free ports before each test and closed after. Tests reach the screen from the search
 * tab and add a repository by its index address. They check listings, engine-version filtering,
 * the filter box, install and uninstall into the plugins directory, opening a plug-in file with
 * the app, and errors for bad or unreachable addresses. Results are read from the status text and
 * the visible texts. The 400×1200 dp qualifiers give every test a tall window.
 */
package com.github.drabetra.unchained.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.github.drabetra.unchained.AppSession.screen;
import static com.github.drabetra.unchained.AppSession.texts;
import static com.github.drabetra.unchained.AppSession.viewWithText;
import static com.github.drabetra.unchained.AppSession.waitUntil;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;

import com.github.drabetra.unchained.AppSession;
import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.base.MainActivity;
import com.github.drabetra.unchained.repository.view.RepositoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import stubs.IndexerServer;
import stubs.RepositoryServer;
import unnamed.PluginFiles;
import unnamed.RepositoryViewModel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class RepositoryTest {
    private IndexerServer site;
    private RepositoryServer server;
    private MainActivity activity;
    // the start screen sends a new user on to the device-code login, which calls the API
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void startServers() throws Exception {
        // Port 0 picks a free port. The site starts first because the repository server is built
        // with its base URL.
        site = new IndexerServer(0).start();
        server = new RepositoryServer(0, site.baseUrl()).start();
    }

    @After
    public void stopServers() {
        // Closed in the reverse order of starting.
        server.close();
        site.close();
    }

    @Test
    public void addingARepositoryListsItsPlugins() throws Exception {
        openRepositories();
        add(server.indexUrl());
        assertEquals("Stand-in plug-ins added", status());
        List<String> texts = texts(activity);
        // A header row for the repository, then one row per plug-in with its name and newest
        // usable version, or a note that no version fits.
        assertTrue(texts.contains("Stand-in plug-ins · by Stand-in\nSite plug-ins for the tests"));
        assertTrue(texts.contains("Linux site\nversion 1.5"));
        assertTrue(texts.contains("Test site\nversion 2.0"));
        assertTrue(texts.contains("Future site\nno version for this app"));
    }

    @Test
    public void anUnsupportedEngineVersionIsNotOffered() throws Exception {
        openRepositories();
        add(server.indexUrl());
        // version 2.0 of Test site needs engine 2.6, its version 3.0 engine 2.7 and Future site's only version engine 3.0
        assertEquals("Install", action("Test site").getText().toString());
        // The row shows 2.0 even though a 3.0 exists, because 3.0 needs a newer engine.
        assertTrue(texts(activity).contains("Test site\nversion 2.0"));
        // With no supported version, Future site's action button is not shown.
        assertFalse(action("Future site").isShown());
    }

    @Test
    public void typingInTheFilterNarrowsThePlugins() throws Exception {
        openRepositories();
        add(server.indexUrl());
        ((TextView) activity.findViewById(R.id.filterInput)).setText("LINUX");
        // LINUX still keeps Linux site, so the filter ignores case. Waiting for Test site to
        // vanish shows the filtered list has arrived.
        waitUntil(() -> !texts(activity).contains("Test site\nversion 2.0"));
        assertTrue(texts(activity).contains("Linux site\nversion 1.5"));
        assertFalse(texts(activity).contains("Future site\nno version for this app"));
    }

    @Test
    public void afterQuickTypingAndClearingTheFilterShowsEveryPlugin() throws Exception {
        openRepositories();
        add(server.indexUrl());
        // The view model is reached through the fragment so its rows and coroutine scope can be
        // watched directly.
        RepositoryViewModel viewModel = ((RepositoryFragment) screen(activity)).getViewModel();
        List<Integer> shown = new ArrayList<>();
        // observeForever records the size of every list the rows LiveData emits, without a
        // lifecycle owner.
        viewModel.getRows().observeForever(rows -> shown.add(rows.size()));
        TextView filter = activity.findViewById(R.id.filterInput);
        // Sets each prefix of "Linux site" in quick succession, one text change per character, so
        // several searches overlap.
        for (int end = 1; end <= "Linux site".length(); end++) {
            filter.setText("Linux site".substring(0, end));
        }
        filter.setText("");
        // Sizes recorded before the field was cleared are dropped; only emissions after clearing
        // are checked.
        shown.clear();
        // The Job of viewModelScope. Waiting until it has no children means no coroutine launched
        // in that scope is still running.
        Job searches = JobKt.getJob(ViewModelKt.getViewModelScope(viewModel).getCoroutineContext());
        waitUntil(() -> !searches.getChildren().iterator().hasNext());
        assertFalse(shown.contains(2)); // from then on no list of an earlier text (the repository and Linux site)
        waitUntil(() -> texts(activity).containsAll(List.of("Linux site\nversion 1.5", "Test site\nversion 2.0", "Future site\nno version for this app")));
    }

    @Test
    public void installWritesTheNewestSupportedVersionWhichSearchSeesAndUninstallRemovesIt() throws Exception {
        openRepositories();
        add(server.indexUrl());
        action("Test site").performClick();
        waitUntil(() -> status().equals("Test site installed") && texts(activity).contains("Test site\ninstalled, version 2.0"));
        // The installed file sits under the app's plugins dir, in a folder named by
        // PluginFiles.getRepositoryDirName from the index URL.
        File file = new File(RuntimeEnvironment.getApplication().getDir("plugins", 0),
                PluginFiles.getRepositoryDirName(server.indexUrl()) + "/testsite.unchained");
        // The written file is version 2.0, the newest the engine supports, not 3.0.
        assertTrue(Files.readString(file.toPath()).contains("\"version\":2.0"));

        // Back returns to the search screen, whose only source switch is now the installed
        // plug-in.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> activity.findViewById(R.id.sources) != null && ((ViewGroup) activity.findViewById(R.id.sources)).getChildCount() == 1);
        assertEquals("Test site", ((CompoundButton) ((ViewGroup) activity.findViewById(R.id.sources)).getChildAt(0)).getText().toString());

        // The repository is still listed after reopening, so a second click on the same button
        // uninstalls.
        openRepositoryScreen();
        action("Test site").performClick();
        waitUntil(() -> status().equals("Test site uninstalled") && texts(activity).contains("Test site\nversion 2.0"));
        assertFalse(file.exists());
    }

    @Test
    public void openingAPluginFileWithTheAppInstallsIt() throws Exception {
        // The temp file lies outside the plugins folder, and opening it with ACTION_VIEW makes the
        // app write an installed copy.
        File file = File.createTempFile("plugin", ".unchained");
        Files.writeString(file.toPath(), """
                {"name": "My site", "version": 1.5, "search": "%s/search?q={query}", "row": "tr.result",
                 "title": "td.name a"}""".formatted(site.baseUrl()));
        activity = app.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        // Opened files go to common_repository under the plug-in's name and version: My site at
        // 1.5 becomes mysite_1.5.unchained.
        File installed = new File(RuntimeEnvironment.getApplication().getDir("plugins", 0), "common_repository/mysite_1.5.unchained");
        waitUntil(installed::exists);
        assertEquals(file.getName() + " installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadIndexOrAnUnreachableRepositoryIsToldAndNothingIsListed() throws Exception {
        openRepositories();
        // A search page and a single plug-in file are both reachable but neither is an index, so
        // both give the same message.
        add(site.baseUrl() + "/search?q=debian");
        assertEquals("This address holds no plug-in repository", status());
        add(server.baseUrl() + "/plugins/test-site/2.0.unchained");
        assertEquals("This address holds no plug-in repository", status());
        int closedPort;
        // Binding port 0 and closing the socket leaves a port with nothing listening, for the
        // unreachable case.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        add("http://127.0.0.1:" + closedPort + "/index.json");
        assertEquals("The repository could not be reached", status());
        // After three failed adds, the list still shows its empty text.
        assertTrue(texts(activity).contains("No plug-ins yet: add a repository by the address of its index"));
    }

    /** Starts the app and goes from the search tab's plug-ins to the repository screen. */
    private void openRepositories() throws Exception {
        activity = app.startAtLogin();
        activity.openTab(R.id.navigation_search);
        openRepositoryScreen();
    }

    private void openRepositoryScreen() throws Exception {
        // The button exists only once the search tab is laid out, hence the wait before clicking.
        waitUntil(() -> activity.findViewById(R.id.repositoriesButton) != null);
        activity.findViewById(R.id.repositoriesButton).performClick();
        // The screen is ready when the list exists and shows either the empty text or at least one
        // row.
        waitUntil(() -> activity.findViewById(R.id.pluginList) != null && (activity.findViewById(R.id.emptyText).isShown()
                || ((ViewGroup) activity.findViewById(R.id.pluginList)).getChildCount() > 0));
    }

    private void add(String link) throws Exception {
        ((TextView) activity.findViewById(R.id.status)).setText("");
        ((TextView) activity.findViewById(R.id.linkInput)).setText(link);
        activity.findViewById(R.id.addButton).performClick();
        // status was cleared before the click, so any non-empty text here comes from this add.
        waitUntil(() -> !status().isEmpty());
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.status)).getText().toString();
    }

    /** The install or uninstall button of the plug-in's row. */
    private TextView action(String plugin) {
        // Plug-in rows show the name, a newline, then the version. Matching the name plus the
        // newline finds the text view, and its parent row holds pluginAction.
        return ((View) viewWithText(activity, plugin + "\n").getParent()).findViewById(R.id.pluginAction);
    }
}
