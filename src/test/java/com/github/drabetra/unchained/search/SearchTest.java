/*
 * Tests the search tab against a local indexer server whose received requests it inspects. Sources
 * are set up three ways: plug-in files written into plugins/local, Jackett and Prowlarr services
 * saved through the service editor, and rows inserted straight into complete_remote_service. Each
 * test starts the app at login and opens the search tab through openSearch, which waits for the
 * expected number of source switches. It then searches and reads the visible texts and result
 * counts. The feed test calls AppUtils' RSS parsing and item scraping without any screen.
 */
package com.github.drabetra.unchained.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.github.drabetra.unchained.AppSession.texts;
import static com.github.drabetra.unchained.AppSession.viewWithText;
import static com.github.drabetra.unchained.AppSession.waitUntil;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.navigation.NavController;

import com.github.drabetra.unchained.AppSession;
import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.UnchainedApplication;
import com.github.drabetra.unchained.base.MainActivity;
import com.github.drabetra.unchained.data.local.UnchaineDB;
import com.github.drabetra.unchained.plugins.model.ScrapedItem;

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
import java.time.Duration;
import java.util.List;

import stubs.IndexerServer;
import unnamed.AppUtils;
import unnamed.Feed;
import unnamed.ScrapeResult;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class SearchTest {
    /**
     * Type codes written to complete_remote_service.type by addService for the two indexer kinds.
     */
    private static final int JACKETT = 2;
    private static final int PROWLARR = 3;

    private IndexerServer server;
    private MainActivity activity;
    // the start screen sends a new user on to the device-code login, which calls the API
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void startServer() throws Exception {
        server = new IndexerServer(0).start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void anEnabledPluginListsTheSitesResults() throws Exception {
        installPlugin("site.unchained", sitePlugin());
        openSearch(1);
        search("debian");
        List<String> texts = texts(activity);
        assertTrue(texts.contains("Debian 12 netinst amd64"));
        assertTrue(texts.contains("628 MiB · seeders 120 · leechers 4"));
        // Each result row shows how many magnet and torrent links it has.
        assertTrue(texts.contains("magnet links 1 · torrent links 1"));
        assertTrue(texts.contains("Debian 11 DVD amd64"));
        assertFalse(texts.contains("Fedora Workstation 40"));
        assertTrue(texts.contains("2 results"));
        // Exactly one request, with the query placed in the plug-in's {query} slot.
        assertEquals(List.of("/search?q=debian"), server.requests());
    }

    @Test
    public void jackettAndProwlarrServicesAddedInTheEditorAreListedAndSearched() throws Exception {
        activity = app.startAtLogin();
        NavController nav = AppSession.nav(activity);
        nav.navigate(R.id.remote_services_graph);
        for (String type : List.of("Jackett", "Prowlarr")) {
            // Opens the editor for a new service; idle lets the form lay out before its inputs are
            // filled.
            nav.navigate(R.id.action_completeServiceListFragment_to_completeServiceFragment);
            idle();
            ((AutoCompleteTextView) activity.findViewById(R.id.dropdownInput)).setText(type, false);
            assertFalse(activity.findViewById(R.id.resetButton).isShown()); // no Kodi connection test
            ((TextView) activity.findViewById(R.id.firstInput)).setText("Home " + type);
            ((TextView) activity.findViewById(R.id.secondInput)).setText(server.baseUrl());
            ((TextView) activity.findViewById(R.id.fifthInput)).setText(IndexerServer.API_KEY);
            activity.findViewById(R.id.saveButton).performClick();
            // Saving reopens the editor on the saved service, which then has an "item" argument.
            // navigateUp returns to the list for the next type.
            waitUntil(() -> nav.getCurrentBackStackEntry().getArguments().get("item") != null);
            nav.navigateUp();
        }
        // The list shows each service as its type, a dot and its address.
        waitUntil(() -> texts(activity).containsAll(List.of("Jackett · " + server.baseUrl(), "Prowlarr · " + server.baseUrl())));
        activity.openTab(R.id.navigation_search);
        waitUntil(() -> activity.findViewById(R.id.sources) != null
                && ((ViewGroup) activity.findViewById(R.id.sources)).getChildCount() == 2);
        // A service's switch is labelled with its name and its type in parentheses.
        assertTrue(texts(activity).contains("Home Jackett (Jackett)"));
        search("debian 12");
        List<String> texts = texts(activity);
        assertTrue(texts.contains("Debian 12 live KDE"));
        assertTrue(texts.contains("3.22 GB · seeders 64 · leechers 8"));
        assertTrue(texts.contains("Debian 12 live GNOME"));
        assertTrue(texts.contains("3.32 GB · seeders 42 · leechers 6"));
        assertTrue(texts.contains("2 results"));
    }

    @Test
    public void aSwitchedOffSourceIsNotAskedAndStaysOff() throws Exception {
        installPlugin("site.unchained", sitePlugin());
        addService("Home Jackett", server.baseUrl(), JACKETT, IndexerServer.API_KEY);
        openSearch(2);
        // Turning both switches off is written to the database: the plug-in row's search_enabled
        // and the service row's enabled become 0, which the wait checks.
        switchNamed("Test site").performClick();
        switchNamed("Home Jackett (Jackett)").performClick();
        waitUntil(() -> count("SELECT COUNT(*) FROM plugin WHERE plugin_name = 'Test site' AND search_enabled = 0") == 1
                && count("SELECT COUNT(*) FROM complete_remote_service WHERE enabled = 0") == 1);
        search("debian");
        // With every source off, the server receives no request and the status shows 0 results.
        assertTrue(texts(activity).contains("0 results"));
        assertEquals(List.of(), server.requests());

        // Starting the app again shows both switches still off, as read back from the database.
        openSearch(2);
        assertFalse(switchNamed("Test site").isChecked());
        assertFalse(switchNamed("Home Jackett (Jackett)").isChecked());
    }

    @Test
    public void aResultOpensItsItemScreenWhoseLinkGoesToTheActivity() throws Exception {
        installPlugin("site.unchained", sitePlugin());
        openSearch(1);
        search("netinst");
        // The title's parent is the result row that takes the click.
        View row = (View) textView("Debian 12 netinst amd64").getParent();
        row.performClick();
        idle();
        // The item screen lists this magnet together with the .torrent link under the server's
        // download path.
        String magnet = "magnet:?xt=urn:btih:1111111111111111111111111111111111111111&dn=Debian+12+netinst+amd64";
        List<String> texts = texts(activity);
        assertTrue(texts.contains("Debian 12 netinst amd64"));
        assertTrue(texts.contains(magnet));
        assertTrue(texts.contains(server.baseUrl() + "/download/1111111111111111111111111111111111111111.torrent"));
        // The Sources heading of the search screen is absent once the item screen is shown.
        assertFalse(texts.contains("Sources"));

        textView(magnet).performClick();
        idle();
        // Tapping the magnet passes it to the activity's view model as a URI event.
        assertEquals(magnet, activity.getViewModel().getUriEvents().getValue().peekContent().toString());
    }

    @Test
    public void blankQueryUnreadablePluginAndFailingSources() throws Exception {
        installPlugin("site.unchained", sitePlugin());
        // A truncated JSON file that cannot be parsed; it is counted in the status but gets no
        // switch.
        installPlugin("broken.unchained", "{\"name\": \"Broken\"");
        // Two failing services, one with a key the server rejects and one on a closed port. Both
        // still count as sources, so openSearch waits for three switches: the site plug-in and
        // these two.
        addService("Wrong key", server.baseUrl(), JACKETT, "not-the-key");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        addService("Gone", "http://127.0.0.1:" + closedPort, PROWLARR, IndexerServer.API_KEY);
        openSearch(3);
        assertTrue(texts(activity).contains("1 plug-in file could not be read"));
        assertFalse(texts(activity).contains("Broken"));

        // A blank query is rejected with a toast before any source is asked.
        search("   ");
        assertEquals("Missing parameter", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), server.requests());

        search("debian");
        assertTrue(texts(activity).contains("Debian 12 netinst amd64"));
        // The working plug-in's results are shown, and the two failing services are counted in the
        // status.
        assertTrue(texts(activity).contains("2 results, 2 sources could not be searched"));
    }

    @Test
    public void feedItemsKeepTheirBestLinkAndItemsWithoutOneAreLeftOut() {
        // An error document that is not an RSS feed parses to null.
        assertNull(AppUtils.parseRssFeed("<?xml version=\"1.0\"?><error code=\"100\" description=\"Invalid API Key\"/>"));
        Feed feed = AppUtils.parseRssFeed("<rss version=\"2.0\"><channel><title>t</title>"
                + "<item><title>A</title><link>http://x/a.torrent</link><size>1048576</size>"
                + "<torznab:attr name=\"MagnetUrl\" value=\"magnet:?xt=urn:btih:a\"/><torznab:attr name=\"seeders\" value=\"5\"/></item>"
                + "<item><title>B</title><guid>magnet:?xt=urn:btih:b</guid><size>2 GB</size></item>"
                + "<item><title>C</title><guid>details-7</guid></item></channel></rss>");
        // C has neither a magnet nor a .torrent link and is left out without counting as skipped.
        ScrapeResult result = AppUtils.scrapeFeedItems(RuntimeEnvironment.getApplication(), feed);
        assertEquals(2, result.getItems().size());
        assertEquals(0, result.getSkipped());
        ScrapedItem a = result.getItems().get(0);
        assertEquals(List.of("magnet:?xt=urn:btih:a"), a.getMagnetLinks());
        assertEquals(List.of("http://x/a.torrent"), a.getTorrentLinks());
        // The byte count is shown in decimal units: 1048576 / 1000000 is 1.048576, rounded to 1.05
        // MB.
        assertEquals("1.05 MB", a.getSize());
        assertEquals("5", a.getSeeders());
        ScrapedItem b = result.getItems().get(1);
        assertEquals(List.of("magnet:?xt=urn:btih:b"), b.getMagnetLinks());
        assertEquals(List.of(), b.getTorrentLinks());
        assertEquals("2 GB", b.getSize());
        // B's size text "2 GB" parses to 2e9 bytes, so GB is decimal here too.
        assertEquals(2e9, b.getParsedSize(), 1.0);
    }

    private String sitePlugin() {
        return """
                {"name": "Test site", "version": 1.0, "search": "%s/search?q={query}", "row": "tr.result",
                 "title": "td.name a", "size": "td.size", "seeders": "td.seeds", "leechers": "td.leechers",
                 "magnet": "a.magnet", "torrent": "a.torrent"}""".formatted(server.baseUrl());
    }

    private static void installPlugin(String fileName, String text) throws Exception {
        // Plug-ins go in plugins/local under the app's files. mkdirs creates the folder on first
        // use, and writeString replaces a file of the same name.
        File folder = new File(RuntimeEnvironment.getApplication().getDir("plugins", 0), "local");
        folder.mkdirs();
        Files.writeString(new File(folder, fileName).toPath(), text);
    }

    private static UnchaineDB database() {
        UnchainedApplication app = (UnchainedApplication) RuntimeEnvironment.getApplication();
        // The database, reached through the application's service module.
        return (UnchaineDB) app.getServiceModule().database.get();
    }

    private static void addService(String name, String address, int type, String apiKey) {
        // Bypasses the editor and DAO: the row gets is_default 0, enabled 1 and empty extra
        // fields.
        database().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO complete_remote_service (name, address, type, "
                + "is_default, api_token, enabled, field_1, field_2, field_3) VALUES (?, ?, ?, 0, ?, 1, '', '', '')",
                new Object[]{name, address, type, apiKey});
    }

    private static int count(String sql) {
        try (Cursor cursor = database().getOpenHelper().getReadableDatabase().query(sql)) {
            // For a COUNT query, the first column of the first row is the count.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** Starts the app, opens the search tab and waits for its source switches. */
    private void openSearch(int sources) throws Exception {
        activity = app.startAtLogin();
        activity.openTab(R.id.navigation_search);
        waitUntil(() -> activity.findViewById(R.id.sources) != null
                && ((ViewGroup) activity.findViewById(R.id.sources)).getChildCount() == sources);
    }

    private void search(String query) throws Exception {
        ((TextView) activity.findViewById(R.id.searchInput)).setText(query);
        activity.findViewById(R.id.searchButton).performClick();
        TextView status = activity.findViewById(R.id.status);
        // Waits until the status leaves "Searching…", then idles briefly so the result list is
        // laid out.
        waitUntil(() -> !status.getText().toString().equals("Searching…"));
        idle();
    }

    private CompoundButton switchNamed(String text) {
        // The cast fails if the view with that text is not a CompoundButton.
        return (CompoundButton) textView(text);
    }

    private TextView textView(String text) {
        return (TextView) viewWithText(activity, text);
    }

    private static void idle() {
        // Advances the main looper's clock by 20 ms, running posted and delayed tasks that fall
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
