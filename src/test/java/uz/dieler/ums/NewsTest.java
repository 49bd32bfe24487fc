/*
 * Runs the news section against a local HTTPS server that serves the files written into a
 * temporary folder, one file per language named lang.xml. feed builds RSS 2.0 text with numbered
 * items, each holding a link with a doubled path segment and a CDATA description that contains an
 * anchor. The tests check the list shown, the link opened, reload on pull, the toast after a
 * failed load, the handling of a load whose section was left, and that parseFeed drops incomplete
 * items.
 */
package uz.dieler.ums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import feed.FeedServer;
import uz.dieler.ums.ui.NewsFragment;
import uz.mobiuz.R;

/** The news section against the feed stand-in (stubs/feed), reached as operator.example. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsTest {
    /**
     * A fresh folder for each test, so a language file written in one test is never served in
     * another.
     */
    @Rule
    public TemporaryFolder feeds = new TemporaryFolder();
    private FeedServer server;

    @Before
    public void startServer() throws Exception {
        // Serves the folder root over TLS with the PKCS#12 keystore under target/feed; as the
        // tests show, the files are read per request, so rewriting or deleting one changes the
        // next load.
        server = new FeedServer(feeds.getRoot().toPath(), Paths.get("target/feed/server.p12"));
        server.start();
    }

    @After
    public void stopServer() {
        // Runs after every test, failed ones included.
        server.stop();
    }

    private static String feed(String... items) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss version=\"2.0\">\n"
                + "<channel>\n<title>Channel</title>\n<link>https://operator.example/</link>\n"
                + "<description>All news</description>\n");
        for (int i = 0; i < items.length; i++) {
            // Item i gets title i, a link ending in news/i with a doubled ru segment, and a
            // description of "Text i" followed by an anchor.
            xml.append("<item>\n<title>").append(items[i]).append("</title>\n<link>https://operator.example/ru//ru/news/")
                    .append(i).append("</link>\n<description><![CDATA[Text ").append(i)
                    .append(" <a href=\"https://operator.example/more\">more</a>]]></description>\n</item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    /**
     * Writes the feed as lang.xml, the file the server answers for that language.
     */
    private void serve(String lang, String xml) throws Exception {
        Files.write(new File(feeds.getRoot(), lang + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void pullDown(SwipeRefreshLayout refresh) throws InterruptedException {
        // Invokes the private listener directly, as a pull gesture would, then waits for the load
        // that it starts.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Screens.awaitLoad(refresh);
    }

    @Test
    @Config(qualifiers = "ru")
    public void listsTheFeedOfTheLanguageReloadsAndOpensLinks() throws Exception {
        serve("ru", feed("Первая", "Вторая"));
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnNews);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        Screens.awaitLoad(refresh);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<View> items = Screens.items(list);
        assertEquals(2, items.size());
        assertEquals("Первая", Screens.text(items.get(0), R.id.titleText));
        // The description's HTML is shown as plain text: the anchor's tags are dropped and only
        // its text "more" remains.
        assertEquals("Text 0 more", Screens.text(items.get(0), R.id.descriptionText));

        // A click on an item's description opens that item's link with an ACTION_VIEW intent.
        items.get(1).findViewById(R.id.descriptionText).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The doubled ru segment of the feed link is collapsed to a single one before the link is
        // opened.
        assertEquals("https://operator.example/ru/news/1", open.getDataString());

        serve("ru", feed("Первая", "Вторая", "Третья"));
        // The reload shows all three items of the rewritten file.
        pullDown(refresh);
        assertEquals("Третья", Screens.text(Screens.items(list).get(2), R.id.titleText));

        // A failed load shows the toast and keeps the list.
        new File(feeds.getRoot(), "ru.xml").delete();
        // With the file deleted, this load fails.
        pullDown(refresh);
        assertEquals("Нет доступа к интернету или новостному ресурсу", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "ru")
    public void leavingBeforeALoadEndsAndComingBackLoadsAgain() throws Exception {
        // The paused executor holds every AsyncTask's background work until runAll, so the section
        // can be left while its load is still pending.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnNews);
        Screens.open(activity, R.id.btnTariffs);
        // No ru.xml exists yet, so this load fails; since no toast appears, a failed load is not
        // reported once its section has been left.
        background.runAll();
        Screens.idle();
        assertNull(ShadowToast.getLatestToast());

        serve("ru", feed("Первая"));
        // Coming back starts a new load, and this one finds the file.
        Screens.open(activity, R.id.btnNews);
        background.runAll();
        Screens.idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void parseFeedListsOnlyItemsWithTitleLinkAndDescription() throws Exception {
        // Removes the link from the second item only, leaving it with a title and a description.
        String xml = feed("One", "Two").replace("<item>\n<title>Two</title>\n<link>https://operator.example/ru//ru/news/1</link>",
                "<item>\n<title>Two</title>");
        // parseFeed works on a fragment that was never attached, and it returns the link raw, with
        // the doubled segment still in it.
        List<NewsItem> items = new NewsFragment().parseFeed(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, items.size());
        assertEquals("One", items.get(0).title);
        assertEquals("https://operator.example/ru//ru/news/0", items.get(0).link);
        // The description keeps its HTML at this stage.
        assertTrue(items.get(0).description.startsWith("Text 0 <a href="));
    }
}
