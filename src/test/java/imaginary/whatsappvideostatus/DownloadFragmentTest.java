/*
 * Robolectric tests of the Library tab. Before each test, Glob.RootPath is pointed at a fresh
 * temporary folder, and 2048-byte dummy .mp4 files are written into its app folder. Each test
 * opens the tab through MainActivityTest.openTab and lets the main looper run until the list is
 * filled. The tests check the row order and duration text, the empty state, and closing the screen
 * while the folder is being read. They also cover opening a video, sharing through a stubbed media
 * scanner, and deleting behind a yes/no dialog.
 */
package imaginary.whatsappvideostatus;

import static imaginary.whatsappvideostatus.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    /**
     * The share test expects exactly this Uri in EXTRA_STREAM, which proves the share sends the
     * Uri the scanner reported.
     */
    private static final Uri SCANNED = Uri.parse("content://media/external/video/media/1");

    /** Stands in for the device's media scanner: the scan completes at once with a content Uri. */
    @Implements(MediaScannerConnection.class)
    public static class CompletingMediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Answers at once and reports only paths[0], so a scan of several paths reports just
            // the first.
            callback.onScanCompleted(paths[0], SCANNED);
        }
    }

    /**
     * Every test gets its own empty folder, which is deleted afterwards, so files never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private File folder;
    private MainActivity activity;

    @Before
    public void setUp() {
        // RootPath is static, so it is reset before each test. The screen then lists this folder,
        // the same RootPath/AppFolder join that LyricalVideoloadActivity downloads into.
        Glob.RootPath = storage.getRoot().getPath();
        folder = new File(Glob.RootPath, Glob.AppFolder);
        folder.mkdirs();
    }

    @After
    public void tearDown() {
        // Releases Glide's shared instance, so the next test's new application does not reuse it.
        Glide.tearDown();
    }

    private File video(String name) throws Exception {
        File file = new File(folder, name);
        // The 2048 zero bytes are not a real video, so a file with no registered metadata has no
        // duration to read.
        Files.write(file.toPath(), new byte[2048]);
        return file;
    }

    /** Four videos whose listing order is not their name order; returns "Love story.mp4". */
    private File fourVideos() throws Exception {
        video("Birthday wish.mp4");
        video("Good morning.mp4");
        File love = video("Love story.mp4");
        video("Sad song.mp4");
        return love;
    }

    private ListView openLibrary(int rows) {
        activity = MainActivityTest.openTab(R.id.navigation_library);
        ListView list = (ListView) activity.findViewById(R.id.lstList);
        // The listing arrives asynchronously, so the wait covers both the adapter being set and
        // the expected number of rows. waitUntil fails after five seconds.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Taps the row's delete icon, clicks the button with id answer in the newest dialog, then
     * idles the looper so any removal is applied before the caller checks it.
     */
    private static void answerDelete(ListView list, int row, int answer) {
        list.getChildAt(row).findViewById(R.id.imgDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheVideosNewestNameFirstWithTheirDurations() throws Exception {
        File love = fourVideos();
        // Registers a 65000 ms duration for "Love story.mp4" only, keyed by its raw path. 65000 ms
        // is 1 minute 5 seconds, so the row should read "01:05"; the other rows have no metadata.
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(love.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");

        ListView list = openLibrary(4);

        // The expected order is the names sorted descending (Sad > Love > Good > Birthday),
        // whatever order the file system lists the files in.
        String[] names = {"Sad song.mp4", "Love story.mp4", "Good morning.mp4", "Birthday wish.mp4"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.txtTitle));
        }
        // Row 1 is "Love story.mp4", the one file with metadata. Row 0 has none, so it shows
        // "unknown".
        assertEquals("01:05", text(list.getChildAt(1), R.id.txtDuration));
        assertEquals("unknown", text(list.getChildAt(0), R.id.txtDuration));
    }

    @Test
    public void anEmptyFolderShowsNoVideoText() {
        activity = MainActivityTest.openTab(R.id.navigation_library);

        View noVideo = activity.findViewById(R.id.novideotext);
        // With no files, the tab should show the novideotext view instead of rows.
        waitUntil(() -> noVideo.getVisibility() == View.VISIBLE);
    }

    @Test
    public void closingTheScreenDuringTheScanDismissesTheDialogAndSkipsTheList() throws Exception {
        video("Love story.mp4");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_library);
        // Idling runs the fragment transaction, which starts reading the folder and shows the
        // loading dialog captured next.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        ListView list = (ListView) controller.get().findViewById(R.id.lstList);

        // The activity is destroyed while the folder is still being read, and the dialog must
        // already be gone.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // One second of real time lets the background work finish and post its result, and idling
        // runs that post. The adapter must still be null, meaning a result that arrives after
        // destroy is dropped.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, list.getAdapter());
    }

    @Test
    public void rowTapAndPlayIconOpenThatRowsVideo() throws Exception {
        File love = fourVideos();
        ListView list = openLibrary(4);

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(love), view.getData());

        list.getChildAt(1).findViewById(R.id.imgplay).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(love.getPath(), play.getData().toString());
    }

    @Test
    @Config(shadows = CompletingMediaScanner.class)
    public void shareSendsTheScannedVideo() throws Exception {
        video("Love story.mp4");
        ListView list = openLibrary(1);

        list.getChildAt(0).findViewById(R.id.imgShare).performClick();

        // Sharing also goes through a chooser, and its inner intent carries the video's MIME type
        // and the scanned content Uri.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(SCANNED, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksFirstAndYesRemovesTheFileAndRow() throws Exception {
        File sad = video("Sad song.mp4");
        File love = video("Love story.mp4");
        ListView list = openLibrary(2);

        // Answering No must leave the file on disk and both rows in the list.
        answerDelete(list, 0, R.id.delete_no);
        assertTrue(sad.exists());
        assertEquals(2, list.getAdapter().getCount());

        // Yes deletes the file and its row, and the remaining video moves up to row 0.
        answerDelete(list, 0, R.id.delete_yes);
        assertFalse(sad.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Love story.mp4", text(list.getChildAt(0), R.id.txtTitle));

        // Removing the last video empties the adapter and shows the "No Video Found.." toast.
        answerDelete(list, 0, R.id.delete_yes);
        assertFalse(love.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
