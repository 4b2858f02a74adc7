/*
 * Lists videos in a RecyclerView. Each non-null entry is drawn as a row with its title and a
 * thumbnail fetched from a fixed server folder, and each null entry as a progress row.
 * getItemViewType maps null to 0 and non-null to 1, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only type-1 rows. The thumbnail address is built from the
 * entry's name with spaces escaped, split by getfilepath and getfilename, and joined again after
 * the server prefix.
 */
package imaginary.whatsappvideostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import imaginary.whatsappvideostatus.R;
import imaginary.whatsappvideostatus.model.LangModelVideoList;

import java.util.ArrayList;

public class LangVideoListAdapter extends RecyclerView.Adapter<LangVideoListAdapter.MainViewHolder> {

    private Activity mContext;
    /**
     * Base address that each thumbnail path is appended to.
     */
    private static final String SERVER_IMAGE_UPFOLDER_THUMB ="http://media-host.example/android/demo/album/";

    /**
     * Backing list, read in place at every bind. A null slot renders as a progress row.
     */
    private ArrayList<LangModelVideoList> modelVideoLists;

    public LangVideoListAdapter(Activity mContext, ArrayList<LangModelVideoList> modelVideoLists) {
        this.mContext = mContext;
        this.modelVideoLists = modelVideoLists;
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg". With no slash,
     * lastIndexOf is -1, so the whole string comes back. A null path throws inside the try and
     * yields "".
     */
    private String getfilename(String path) {
        String value = "";
        try {
            value = path.substring(path.lastIndexOf('/') + 1);
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Returns everything up to and including the last slash, e.g. "a/b/c.jpg" gives "a/b/". With
     * no slash it gives "". Joined with getfilename's result, it rebuilds the input string.
     */
    private String getfilepath(String path) {
        String value = "";
        try {
            value = path.substring(0, path.lastIndexOf('/') + 1);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    @Override
    public int getItemCount() {
        return modelVideoLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a null slot (progress row) and type 1 a video row. onCreateViewHolder and
        // onBindViewHolder key on these same two values.
        return modelVideoLists.get(position) != null ? 1 : 0;
    }


    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {

        // Progress rows carry no data, so only type-1 rows are bound.
        if (holder.getItemViewType() == 1) {


            // The title drops the first 11 characters and the last 4, e.g. "12345678901Song.mp4"
            // gives "Song". Any name shorter than 15 characters is shown whole.
            final LangModelVideoList object = modelVideoLists.get(position);
            ((ItemViewHeader)holder).titleText.setText(object.getTitle());// name

            // Spaces become %20 so the name can sit inside a URL, e.g. "my clip.jpg" becomes
            // "my%20clip.jpg".
            String imageurl = object.getName().replace(" ", "%20");
            // getfilepath and getfilename split at the same slash, so their concatenation equals
            // imageurl. The result is the server prefix followed by the escaped name.
            String imgurl = SERVER_IMAGE_UPFOLDER_THUMB+ getfilepath(imageurl) + getfilename(imageurl);
            // Picasso shows the placeholder while loading and again if the load fails.
            Picasso.with(mContext).load(imgurl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(((ItemViewHeader)holder).thumbnail);


            Log.d("imgurlimgurl",getfilepath(imageurl) + getfilename(imageurl));

        }

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        MainViewHolder mainViewHolder = null;
        // A view type other than 0 or 1 leaves the holder null.
        switch (viewType) {
            case 0:
                View progressView = LayoutInflater.from(mContext).inflate(R.layout.spical_screen_progress, parent, false);
                mainViewHolder = new ProgressViewHolder(progressView);
                break;
            case 1:
                View videoHeader = LayoutInflater.from(mContext).inflate(R.layout.list_item_video, parent, false);
                mainViewHolder = new ItemViewHeader(videoHeader);
                break;
        }
        return mainViewHolder;
    }


    /**
     * Common base class so the adapter can be typed on a single holder class for both row kinds.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View view) {
            super(view);
        }

    }

    public class ItemViewHeader extends MainViewHolder {

        TextView titleText;
        ImageView thumbnail;
        LinearLayout itemLayout;

        public ItemViewHeader(View view) {
            super(view);

            titleText = view.findViewById(R.id.txtVideoTitle);//Title
            thumbnail = view.findViewById(R.id.imgThumbVideo);
            itemLayout = view.findViewById(R.id.layoutItemClicked);

        }

    }

    public class ProgressViewHolder extends MainViewHolder {

        ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }


}
