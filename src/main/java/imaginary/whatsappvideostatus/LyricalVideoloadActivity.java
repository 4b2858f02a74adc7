package imaginary.whatsappvideostatus;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import imaginary.whatsappvideostatus.model.ModelVideoList;

import java.io.File;

/**
 * The video screen: plays the video of extra "array" from the media folder, under the title of
 * extra "textname", and downloads it into the Library folder (Glob.RootPath/Glob.AppFolder).
 */
public class LyricalVideoloadActivity extends AppCompatActivity {
    private static final String SERVER_VIDEO_FOLDER = "http://media-host.example/android/demo/album/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrical_videoload);

        final String textname = getIntent().getStringExtra("textname");
        // The extra must be a ModelVideoList or a subclass such as LangModelVideoList; without it,
        // video is null and the next line throws.
        ModelVideoList video = (ModelVideoList) getIntent().getSerializableExtra("array");
        // Spaces are encoded by hand, as the list adapters do for the thumbnails.
        final String videoUrl = SERVER_VIDEO_FOLDER + video.getImgurl().replace(" ", "%20");

        ((TextView) findViewById(R.id.txtVideoName)).setText(textname);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(videoUrl));
        // Called before the video is prepared; VideoView begins playing once it is.
        videoView.start();

        findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title names the saved file, so two videos with the same title go to the same
                // path.
                downloadVideo(videoUrl, new File(Glob.RootPath + "/" + Glob.AppFolder, textname + ".mp4"));
            }
        });
    }

    /**
     * The handler makes the folder if it is missing; a failed download leaves no file behind.
     */
    private void downloadVideo(String videoUrl, File target) {
        // The callbacks run on the thread that made the request, here the main thread, which the
        // toasts need.
        new AsyncHttpClient().get(videoUrl, new FileAsyncHttpResponseHandler(target) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Toast.makeText(LyricalVideoloadActivity.this, "Video saved in Library", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                deleteTargetFile();
                Toast.makeText(LyricalVideoloadActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
