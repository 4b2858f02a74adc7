/*
 * Tests the main screen's bottom navigation, action bar titles, back handling and options menu.
 * Each test builds MainActivity through Robolectric and reads the fragment in fragment_container.
 * openTab and shownFragment are package-level helpers that the feed and video tests also use to
 * reach a given tab. Glide is torn down after every test.
 */
package imaginary.whatsappvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

import imaginary.whatsappvideostatus.fragment.CategoryFragment;
import imaginary.whatsappvideostatus.fragment.DownloadFragment;
import imaginary.whatsappvideostatus.fragment.HomeFragment;
import imaginary.whatsappvideostatus.fragment.PopularFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app's start, with the fragment that the navigation item shows. */
    static MainActivity openTab(int navigationItem) {
        // setup() drives the activity through create, start and resume, so the navigation view and
        // the home fragment already exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(navigationItem);
        // The selection's fragment change is queued on the main looper. Idling it lets the new
        // fragment be committed before callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns whatever fragment currently occupies fragment_container, or null if none has been
     * added.
     */
    static Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void startsOnHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(shownFragment(activity) instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void eachNavigationItemShowsItsFragmentAndTitle() {
        // The three arrays are parallel and indexed together. Home comes last, so the loop also
        // checks coming back to the start tab after leaving it.
        int[] items = {R.id.navigation_popular, R.id.navigation_category, R.id.navigation_library, R.id.navigation_home};
        Class<?>[] fragments = {PopularFragment.class, CategoryFragment.class, DownloadFragment.class, HomeFragment.class};
        String[] titles = {"Popular", "Category", "Library", "Home"};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);

        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Without idling, the assertions would still see the previous tab's fragment and
            // title.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shownFragment(activity).getClass());
            assertEquals(titles[i], activity.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void backStartsTheExitScreenAndFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Back does not return to an earlier tab. It starts ExitActivity and finishes
        // MainActivity.
        activity.onBackPressed();

        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuItemsStartTheirIntents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.action_share);
        // The share action is wrapped in a chooser. The real ACTION_SEND intent is carried in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadow.getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is Glob.sharestring followed directly by Glob.package_name, with nothing
        // between them.
        assertEquals(Glob.sharestring + Glob.package_name, share.getStringExtra(Intent.EXTRA_TEXT));

        shadow.clickMenuItem(R.id.action_privacy);
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Glob.privacy_link, privacy.getDataString());

        // getNextStartedActivity removes each intent from Robolectric's queue, so each assertion
        // sees only the intent started by the click just before it.
        shadow.clickMenuItem(R.id.action_more);
        assertEquals(Glob.acc_link, shadow.getNextStartedActivity().getDataString());
    }
}
