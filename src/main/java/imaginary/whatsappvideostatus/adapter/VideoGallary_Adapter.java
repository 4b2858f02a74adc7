/*
 * Backs a ListView of locally stored videos given as path strings, showing each row's file name,
 * its duration read from the file's metadata, and a Glide thumbnail. Each row wires three buttons:
 * share scans the file into the media store and sends the returned content URI through a chooser,
 * play opens the path in a video viewer, and delete asks for confirmation, removes the file and
 * its entry, and refreshes the list. A single MediaMetadataRetriever is reused for every row and
 * should be freed with releaseRetriever once the list is gone.
 */
package imaginary.whatsappvideostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import imaginary.whatsappvideostatus.Glob;
import imaginary.whatsappvideostatus.R;
import imaginary.whatsappvideostatus.fragment.DownloadFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VideoGallary_Adapter extends BaseAdapter {
    private Context context;
    /**
     * Paths the rows show. The constructor keeps the caller's list itself, so deletions made here
     * are seen by the caller too.
     */
    private ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Shared by all rows. Each getView points it at a new source before reading metadata.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public VideoGallary_Adapter(Context context, ArrayList<String> videoPaths) {
        this.context = context;
        this.videoPaths = videoPaths;
    }

    /**
     * The share intent is built inside the scan callback because it needs the content URI the
     * media scanner returns for the path. The message text is Glob.sharestring followed by
     * Glob.acc_link.
     */
    private void shareVideo(final String videoPath) {
        MediaScannerConnection.scanFile(context, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, Glob.sharestring + Glob.acc_link);
                share.putExtra(Intent.EXTRA_SUBJECT, "Northwind");
                share.putExtra(Intent.EXTRA_TITLE, "Northwind");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                context.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
    }

    /**
     * Frees the retriever's native resources once the list is gone.
     */
    public void releaseRetriever() {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return videoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a path. Callers must look up videoPaths to get the
        // file.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewholder;
        // A null view means no recycled row is available, so a new one is inflated and its views
        // cached in the tag. Otherwise the cached holder is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_videogallary, parent, false);
            viewholder = new ViewHolder();
            viewholder.icon = view.findViewById(R.id.imgIcon);
            viewholder.imgplay = view.findViewById(R.id.imgplay);
            viewholder.imgdelete = view.findViewById(R.id.imgDelete);
            viewholder.imgshare = view.findViewById(R.id.imgShare);
            viewholder.txtTitle = view.findViewById(R.id.txtTitle);
            viewholder.txtDuration = view.findViewById(R.id.txtDuration);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        File file = new File(videoPaths.get(position));
        viewholder.txtTitle.setText(file.getName());
        // Any failure here shows "unknown", for example an unreadable file, or a missing duration
        // key where extractMetadata returns null and parseLong throws.
        try {
            retriever.setDataSource(context, Uri.parse(videoPaths.get(position)));
            // The duration metadata is a millisecond count in text form, which
            // Glob.milliSecondsToTimer turns into the displayed string.
            viewholder.txtDuration.setText(Glob.milliSecondsToTimer(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        } catch (Exception e) {
            viewholder.txtDuration.setText("unknown");
        }
        // Listeners are set again on every bind so that a recycled row acts on its current
        // position rather than the one it showed before.
        viewholder.imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(videoPaths.get(position));
            }
        });
        viewholder.imgplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play takes the row's own path, as share and delete do.
                String videoPath = videoPaths.get(position);
                // Sets a static flag on DownloadFragment before the viewer opens.
                DownloadFragment.clickCheck = true;
                Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoPath));
                playIntent.setDataAndType(Uri.parse(videoPath), "video/*");
                context.startActivity(Intent.createChooser(playIntent, "Play video"));
            }
        });
        viewholder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full-screen translucent dialog with no title and a transparent background, so
                // only the dialog layout's own content is visible.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                dialog.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is read at click time, using the position captured when the row
                        // was bound.
                        File file = new File(videoPaths.get(position));
                        if (file.exists()) {
                            file.delete();
                        }
                        // The entry is removed from the list even if the file no longer existed.
                        videoPaths.remove(position);
                        // Asks the media scanner to rescan the path so the deleted file drops out
                        // of the media store.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        // Redraws the list so the removed row disappears and later rows move up by
                        // one.
                        notifyDataSetChanged();
                        if (videoPaths.size() == 0) {
                            Toast.makeText(context, "No Video Found..", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Glide loads an image from the local video for the icon, showing the logo until it
        // arrives, center-cropped to fill the view.
        Glide.with(context).load(videoPaths.get(position)).apply(new RequestOptions().placeholder(R.drawable.logo).centerCrop().dontAnimate().dontTransform()).transition(DrawableTransitionOptions.withCrossFade()).into(viewholder.icon);
        System.gc();
        return view;
    }

    static class ViewHolder {
        ImageView imgdelete;
        ImageView icon;
        ImageView imgshare;
        ImageView imgplay;
        TextView txtDuration;
        TextView txtTitle;
    }
}
