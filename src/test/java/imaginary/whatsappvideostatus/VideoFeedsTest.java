/*
 * Tests the video lists that parse a JSON feed. serveFeed builds a feed from category helpers and
 * serves it through the LocalServer rule. Then a fragment's or activity's serverRequest is pointed
 * at FEED, and loadedList waits until the adapter reaches the expected row count. The tests check
 * which categories each list shows, the titles derived from thumbnail names, and the extras passed
 * when a row is tapped. They also cover the error layout for offline and failed loads, the fixed
 * category and language lists, the go-to-top button, and pull-to-refresh while offline.
 */
package imaginary.whatsappvideostatus;

import static imaginary.whatsappvideostatus.LocalServer.tapRow;
import static imaginary.whatsappvideostatus.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import imaginary.whatsappvideostatus.fragment.HomeFragment;
import imaginary.whatsappvideostatus.fragment.PopularFragment;
import imaginary.whatsappvideostatus.model.LangModelVideoList;
import imaginary.whatsappvideostatus.model.ModelVideoList;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedsTest {
    /**
     * serverRequest is called with this address. Its path matches the /feed.json path that
     * serveFeed and the direct serve calls register.
     */
    private static final String FEED = "http://127.0.0.1/feed.json";

    @Rule
    public LocalServer server = new LocalServer();

    /** A feed category whose videos have these titles ("thumbnails/<title>.jpg"). */
    private static String category(String name, String... titles) {
        // Each title becomes one video entry. Its id is the category name plus its index, so
        // category("Special Videos", "Happy Birthday", "Good Morning") gives ids "Special Videos
        // 0" and "Special Videos 1".
        StringBuilder videos = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            // A comma goes before every entry except the first, keeping the JSON array valid.
            videos.append(i == 0 ? "" : ",").append(String.format(
                    "{\"vimageSub1ID\":\"%s %d\",\"Thumbnail\":\"thumbnails/%s.jpg\",\"Video\":\"videos/%s.mp4\"}",
                    name, i, titles[i], titles[i]));
        }
        // Wraps the entries as {"<name>":[{"<name> Vid":[...]}]}. The inner key is the category
        // name plus " Vid", which is the subcatname the category rows pass on.
        return String.format("{\"%s\":[{\"%s Vid\":[%s]}]}", name, name, videos);
    }

    private void serveFeed(String... categories) {
        // The categories are joined into the array under the top-level "Video Status" key.
        server.serve("/feed.json", 200, "{\"Video Status\":[" + String.join(",", categories) + "]}");
    }

    /**
     * Waits on the adapter's item count, then idles the main looper so rows are laid out. Without
     * this, findViewHolderForAdapterPosition could return null.
     */
    private static RecyclerView loadedList(Activity activity, int rows) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.popular_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String title(RecyclerView list, int position) {
        // Works only for rows that currently have a bound view holder, so the position must be on
        // screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.txtVideoTitle)).getText().toString();
    }

    private static void reportOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network info is what the offline tests use to make the screen see no
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * The activity's own first load is followed by an explicit request to FEED, so the list
     * contents come from the locally served feed.
     */
    private static MainActivity homeWithFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((HomeFragment) MainActivityTest.shownFragment(activity)).serverRequest(FEED);
        return activity;
    }

    @Test
    public void homeListsSpecialVideosAndOpensTheVideoScreen() {
        serveFeed(category("Special Videos", "Happy Birthday", "Good Morning"), category("Popular Videos", "Top Song"));
        MainActivity activity = homeWithFeed();

        // Only the two Special Videos entries appear; the Popular Videos entry is left out. Titles
        // are thumbnail paths with "thumbnails/" and ".jpg" removed, so "thumbnails/Good
        // Morning.jpg" shows as "Good Morning".
        RecyclerView list = loadedList(activity, 2);
        assertEquals("Happy Birthday", title(list, 0));
        assertEquals("Good Morning", title(list, 1));

        tapRow(list, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricalVideoloadActivity.class.getName(), intent.getComponent().getClassName());
        // The row's own vimageSub1ID is passed as POSITION_IDvideo, here "Special Videos 1" for
        // the second row.
        assertEquals("Special Videos 1", intent.getStringExtra("POSITION_IDvideo"));
        assertEquals("videos/Good Morning.mp4", ((ModelVideoList) intent.getSerializableExtra("array")).getImgurl());
        assertEquals("Good Morning", intent.getStringExtra("textname"));
    }

    @Test
    public void aThumbnailNameTooShortToTrimIsShownWholeAndOpens() {
        // This thumbnail has no "thumbnails/" prefix, which is the case the trimming must
        // tolerate.
        server.serve("/feed.json", 200, "{\"Video Status\":[{\"Special Videos\":[{\"Special Videos Vid\":"
                + "[{\"vimageSub1ID\":\"7\",\"Thumbnail\":\"Song.jpg\",\"Video\":\"videos/Song.mp4\"}]}]}]}");
        MainActivity activity = homeWithFeed();

        RecyclerView list = loadedList(activity, 1);
        // The name is shown whole, suffix included, rather than being cut or causing an error.
        assertEquals("Song.jpg", title(list, 0));
        tapRow(list, 0);
        assertEquals("Song.jpg", shadowOf(activity).getNextStartedActivity().getStringExtra("textname"));
    }

    @Test
    public void aFailedFirstLoadHidesTheLoaderAndShowsTheError() {
        // A 500 response with an empty body makes the first load fail.
        server.serve("/feed.json", 500, "");
        MainActivity activity = homeWithFeed();

        View error = activity.findViewById(R.id.layoutError);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // Besides showing the error, the failure must hide the loading overlay.
        assertEquals(View.GONE, activity.findViewById(R.id.rel_screen_loder).getVisibility());
    }

    @Test
    public void homeOfflineShowsTheErrorLayout() {
        // Going offline before the activity is built means the very first load sees no network.
        // The error layout is checked at once, without waiting on the server.
        reportOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutError).getVisibility());
    }

    @Test
    public void popularListsPopularVideosOnly() {
        serveFeed(category("Special Videos", "Happy Birthday", "Good Morning"), category("Popular Videos", "Top Song"));
        // The Popular tab is opened first, then its fragment is pointed at the served feed.
        MainActivity activity = MainActivityTest.openTab(R.id.navigation_popular);
        ((PopularFragment) MainActivityTest.shownFragment(activity)).serverRequest(FEED);

        // Only the single Popular Videos entry is listed, not the Special Videos ones.
        assertEquals("Top Song", title(loadedList(activity, 1), 0));
    }

    @Test
    public void categoryAndLanguageRowsOpenTheirLists() {
        MainActivity activity = MainActivityTest.openTab(R.id.navigation_category);
        RecyclerView categories = (RecyclerView) activity.findViewById(R.id.category_recycler_view);
        RecyclerView languages = (RecyclerView) activity.findViewById(R.id.recyclerViewLanguages);
        // Both lists have fixed lengths (12 and 10) and are filled without any feed being served
        // in this test.
        assertEquals(12, categories.getAdapter().getItemCount());
        assertEquals(10, languages.getAdapter().getItemCount());

        // The third category row is Birthday. Its catname is the feed category key, and its
        // subcatname is that key plus " Vid", matching the category helper.
        tapRow(categories, 2);
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(LangSongActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Birthday", category.getStringExtra("name"));
        assertEquals("Birthday Videos", category.getStringExtra("catname"));
        assertEquals("Birthday Videos Vid", category.getStringExtra("subcatname"));

        tapRow(languages, 1);
        Intent language = shadowOf(activity).getNextStartedActivity();
        assertEquals("Punjabi", language.getStringExtra("name"));
        // The Punjabi catname ends in a space, so its subcatname has two spaces before "Vid".
        // Values are compared exactly.
        assertEquals("Punjabi Video ", language.getStringExtra("catname"));
        assertEquals("Punjabi Video  Vid", language.getStringExtra("subcatname"));
    }

    @Test
    public void langSongListsItsCategoryAndOpensTheVideoScreen() {
        // The served feed includes the "Birthday Videos" category named by the extras, alongside
        // one the screen must skip.
        serveFeed(category("Special Videos", "Happy Birthday"), category("Birthday Videos", "Cake Cutting"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LangSongActivity.class)
                .putExtra("name", "Birthday")
                .putExtra("catname", "Birthday Videos")
                .putExtra("subcatname", "Birthday Videos Vid");
        // The header shows the "name" extra.
        LangSongActivity activity = Robolectric.buildActivity(LangSongActivity.class, start).setup().get();
        assertEquals("Birthday", ((TextView) activity.findViewById(R.id.headertext)).getText().toString());

        // The activity exposes serverRequest itself, so it is pointed at FEED the same way the
        // fragments are.
        activity.serverRequest(FEED);
        RecyclerView list = loadedList(activity, 1);
        assertEquals("Cake Cutting", title(list, 0));

        tapRow(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LangVideoloadActivity.class.getName(), intent.getComponent().getClassName());
        // Rows from this screen carry a LangModelVideoList, not a ModelVideoList, and open
        // LangVideoloadActivity.
        assertTrue(intent.getSerializableExtra("array") instanceof LangModelVideoList);
        assertEquals("Cake Cutting", intent.getStringExtra("textname"));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goToTopButtonShowsPastTheThirdRowAndScrollsBack() {
        // Ten rows are enough to scroll the list well past its third row.
        serveFeed(category("Special Videos", "Video 01", "Video 02", "Video 03", "Video 04", "Video 05",
                "Video 06", "Video 07", "Video 08", "Video 09", "Video 10"));
        MainActivity activity = homeWithFeed();
        RecyclerView list = loadedList(activity, 10);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        View goToTop = activity.findViewById(R.id.fabGoToToppopular);
        // The button starts hidden while the first row is at the top.
        assertEquals(View.GONE, goToTop.getVisibility());

        // Scrolling by three list heights must move the first visible row to position 3 or later,
        // which is when the button should appear.
        list.scrollBy(0, list.getHeight() * 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(layout.findFirstVisibleItemPosition() >= 3);
        assertEquals(View.VISIBLE, goToTop.getVisibility());

        goToTop.performClick();
        // Idling for five seconds of looper time lets the scroll back, and any delayed callbacks,
        // finish before the position is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, layout.findFirstVisibleItemPosition());
        assertEquals(View.GONE, goToTop.getVisibility());
    }

    @Test
    public void pullToRefreshOfflineEmptiesTheListAndShowsTheError() {
        serveFeed(category("Special Videos", "Happy Birthday", "Good Morning"));
        MainActivity activity = homeWithFeed();
        RecyclerView list = loadedList(activity, 2);

        // The network is dropped only after a successful load, so the refresh is what must react
        // to being offline.
        reportOffline();
        ((HomeFragment) MainActivityTest.shownFragment(activity)).onRefresh();

        // The refresh clears the already loaded rows and shows the error layout in their place.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutError).getVisibility());
    }
}
