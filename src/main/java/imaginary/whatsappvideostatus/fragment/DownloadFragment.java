/*
 * Lists videos found under the app's folder and opens a tapped one in an activity that can view
 * video. onCreateView starts a VideoScanTask, whose background step fills videoPaths. When the
 * task finishes it shows the list through a VideoGallary_Adapter, or a no-video message if nothing
 * was found. The task's steps and the click handler all share videoPaths, and onDestroyView
 * cancels the task, closes its dialog and releases the adapter.
 */
package imaginary.whatsappvideostatus.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import imaginary.whatsappvideostatus.Glob;
import imaginary.whatsappvideostatus.R;
import imaginary.whatsappvideostatus.adapter.VideoGallary_Adapter;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class DownloadFragment extends Fragment {
    public static boolean clickCheck = false;
    TextView noVideoText;
    VideoGallary_Adapter videoAdapter;
    private ListView lstList;
    private VideoScanTask scanTask;
    ArrayList<String> videoPaths = new ArrayList<String>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        getActivity().setTitle("Library");
        noVideoText = view.findViewById(R.id.novideotext);
        lstList = view.findViewById(R.id.lstList);


        scanTask = new VideoScanTask();
        scanTask.execute();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A scan still running is cancelled, so it neither fills a list that is gone nor leaves
        // its dialog on a closed window.
        scanTask.cancel(false);
        // progress is non-null here because onPreExecute runs synchronously inside execute() in
        // onCreateView.
        scanTask.progress.dismiss();
        // An adapter exists only if a scan finished with at least one path.
        if (videoAdapter != null) {
            videoAdapter.releaseRetriever();
        }
    }
    @SuppressLint("StaticFieldLeak")

    private class VideoScanTask extends AsyncTask<String, String, String> {

        private ProgressDialog progress;

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and replaces the shared list rather than filling it; the
            // scanned folder is the root path, a slash and the app folder.
            videoPaths = Glob.getfile(new File(Glob.RootPath+"/"+Glob.AppFolder),"video");
            try {
                // Delays the result by half a second before onPostExecute runs.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            videoPaths.clear();
            progress.show();
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.dismiss();

            // With no videos the list is hidden and no adapter is set.
            if (videoPaths.size() == 0) {
                noVideoText.setVisibility(View.VISIBLE);
                lstList.setVisibility(View.INVISIBLE);
            } else {
                noVideoText.setVisibility(View.GONE);
                videoAdapter = new VideoGallary_Adapter(getActivity(), videoPaths);
                lstList.setAdapter(videoAdapter);

            }
            // This listener is set in both cases. position indexes videoPaths directly, in the
            // same order that was given to the adapter.
            lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    // Builds a file Uri from the stored path with a generic video MIME type,
                    // leaving the choice of viewer to the system.
                    intent.setDataAndType(Uri.fromFile(new File(videoPaths.get(position))), "video/*");
                    startActivity(intent);
                }
            });
        }
    }
}
