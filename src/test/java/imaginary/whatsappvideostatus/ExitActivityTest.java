/*
 * Robolectric tests of ExitActivity. A LocalServer rule answers the promoted-apps request by path.
 * The tests check that the served apps fill the grid and open their links, that a body which is
 * not an array leaves the grid empty, how the Yes and No buttons behave, and the double-Back
 * timing.
 */
package imaginary.whatsappvideostatus;

import static imaginary.whatsappvideostatus.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * LocalServer matches only on the request path, so this path alone decides which body the
     * screen receives.
     */
    private static final String APPS_PATH = "/android/demo/album/groupapi/e_s_i_1.php";

    @Rule
    public LocalServer server = new LocalServer();

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static ExitActivity open() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    @Test
    public void showsTheServedAppsAndOpensTheirLinks() {
        // Two apps, whose fields are read by ParseJSONExit into parallel arrays in this order.
        server.serve(APPS_PATH, 200, "[{\"id\":\"1\",\"ad_name\":\"Photo Frames\",\"Image\":\"icons/frames.png\",\"link\":\"http://apps.example/frames\"},"
                + "{\"id\":\"2\",\"ad_name\":\"Ringtones\",\"Image\":\"icons/ringtones.png\",\"link\":\"http://apps.example/ringtones\"}]");
        ExitActivity activity = open();
        GridView grid = (GridView) activity.findViewById(R.id.gridexitapp);

        // The request and parsing finish asynchronously, so the test waits until both grid cells
        // exist.
        waitUntil(() -> grid.getChildCount() == 2);
        assertEquals("Photo Frames", ((TextView) grid.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
        assertEquals("Ringtones", ((TextView) grid.getChildAt(1).findViewById(R.id.textViewName)).getText().toString());

        // Tapping position 1 must open the second app's link, chosen by position from the parsed
        // arrays.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://apps.example/ringtones", link.getDataString());
    }

    @Test
    public void aBodyThatIsNoArrayLeavesTheGridEmpty() {
        // A JSON object is not an array, so ParseJSONExit sets all of its arrays to empty ones.
        // The grid still gets an adapter, but with no items.
        server.serve(APPS_PATH, 200, "{\"error\":\"none\"}");
        GridView grid = (GridView) open().findViewById(R.id.gridexitapp);

        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getAdapter().getCount());
    }

    /**
     * Yes only finishes the screen. No also starts MainActivity, which pairs with MainActivity's
     * onBackPressed sending the user here.
     */
    @Test
    public void yesFinishesAndNoGoesBackToTheMainScreen() {
        ExitActivity yes = open();
        yes.findViewById(R.id.yes).performClick();
        assertTrue(yes.isFinishing());

        ExitActivity no = open();
        no.findViewById(R.id.no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());
        assertTrue(no.isFinishing());
    }

    @Test
    public void backFinishesOnlyWhenPressedTwiceWithinTwoSeconds() {
        ExitActivity activity = open();

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Advancing the looper clock by 2100 ms passes the two-second window. The second press
        // therefore counts as a new first press, and only the third press, within two seconds of
        // it, finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
