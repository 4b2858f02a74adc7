/*
 * Robolectric tests for the single-video screen. setUp sends saves to a per-test temporary folder
 * and starts LyricalVideoloadActivity with the extras the feed lists pass. The tests check the
 * title and the URI the VideoView plays, and that a download writes the bytes served by
 * LocalServer, which the library tab then lists. They also check that a 500 response leaves no
 * file and raises a failure toast. Glide is torn down after each test.
 */
package imaginary.whatsappvideostatus;

import static imaginary.whatsappvideostatus.LocalServer.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import imaginary.whatsappvideostatus.model.ModelVideoList;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LyricalVideoloadActivityTest {
    private static final String VIDEO_PATH = "/android/demo/album/videos/Happy Birthday.mp4";

    @Rule
    public LocalServer server = new LocalServer();
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private LyricalVideoloadActivity activity;

    @Before
    public void setUp() {
        // This must be set before the activity is built so saves land in the TemporaryFolder,
        // which the rule deletes after each test.
        Glob.RootPath = storage.getRoot().getPath();
        ModelVideoList video = new ModelVideoList();
        video.setId("7");
        // The name field holds the thumbnail path and imgurl holds the relative video path. The
        // first test expects imgurl, resolved against the media host, to be what the VideoView
        // plays.
        video.setName("thumbnails/Happy Birthday.jpg");
        video.setImgurl("videos/Happy Birthday.mp4");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LyricalVideoloadActivity.class)
                .putExtra("POSITION_IDvideo", "7")
                .putExtra("array", video)
                .putExtra("textname", "Happy Birthday");
        activity = Robolectric.buildActivity(LyricalVideoloadActivity.class, start).setup().get();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * This is the path the download is expected to use: the last segment of imgurl, under
     * RootPath/AppFolder.
     */
    private File savedVideo() {
        return new File(Glob.RootPath + "/" + Glob.AppFolder, "Happy Birthday.mp4");
    }

    @Test
    public void showsTheTitleAndPlaysTheVideoFromTheMediaFolder() {
        assertEquals("Happy Birthday", ((TextView) activity.findViewById(R.id.txtVideoName)).getText().toString());
        VideoView videoView = (VideoView) activity.findViewById(R.id.videoView);
        // The space in the file name must arrive percent-encoded as %20. The path is the same
        // VIDEO_PATH the download tests serve.
        assertEquals("http://media-host.example/android/demo/album/videos/Happy%20Birthday.mp4",
                shadowOf(videoView).getVideoURIString());
    }

    @Test
    public void downloadSavesTheVideoAndTheLibraryListsIt() throws Exception {
        // A nonzero first byte in a 4096-byte body makes an empty, truncated or zero-filled file
        // fail assertArrayEquals.
        byte[] video = new byte[4096];
        video[0] = 42;
        server.serve(VIDEO_PATH, 200, video);

        activity.findViewById(R.id.btnDownload).performClick();
        // The toast text is the sign the download finished, so this polls for it instead of
        // assuming the click completes before returning.
        waitUntil(() -> "Video saved in Library".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(video, Files.readAllBytes(savedVideo().toPath()));

        // The library tab is opened in a fresh MainActivity. It must find the file in the same
        // folder and show exactly one row named after it.
        MainActivity main = MainActivityTest.openTab(R.id.navigation_library);
        ListView library = (ListView) main.findViewById(R.id.lstList);
        waitUntil(() -> library.getAdapter() != null && library.getChildCount() == 1);
        assertEquals("Happy Birthday.mp4",
                ((TextView) library.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void aServerErrorLeavesNoFileAndSaysSo() {
        // The server answers the video path with status 500 and a short text body.
        server.serve(VIDEO_PATH, 500, "server error");

        activity.findViewById(R.id.btnDownload).performClick();
        waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // The failed download must leave no partial file behind.
        assertFalse(savedVideo().exists());
    }
}
