package imaginary.whatsappvideostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * ListView adapter over local video file paths, with play, share and delete actions on each row.
 * One MediaMetadataRetriever is reused for every row, so getView must stay on one thread.
 */
public class VideoGallary_Adapter extends BaseAdapter {
    private Context dactivity;
    private ArrayList<String> imagegallary = new ArrayList<>();
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    @SuppressLint("WrongConstant")
    public VideoGallary_Adapter(Context context, ArrayList<String> arr_path) {
        this.dactivity = context;
        this.imagegallary = arr_path;
    }

    /**
     * The file is scanned first so MediaStore supplies a content Uri, and the share intent is sent
     * only once the scan completes.
     */
    private void shareVideo(final String videoPath) {
        MediaScannerConnection.scanFile(this.dactivity, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("video/*");
                share.putExtra("android.intent.extra.TEXT", "Hey, I have found this Amazing Application, It will let you share Daily new Whatsapp status videos:- " + Glob.acc_link);
                share.putExtra("android.intent.extra.SUBJECT", "Northwind");
                share.putExtra("android.intent.extra.TITLE", "Northwind");
                share.putExtra("android.intent.extra.STREAM", uri);
                // 524288 is FLAG_ACTIVITY_NEW_DOCUMENT, which is also what the WrongConstant
                // suppression is for.
                share.addFlags(524288);
                VideoGallary_Adapter.this.dactivity.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
    }

    /**
     * Frees the retriever's native resources once the list is gone.
     */
    public void releaseRetriever() {
        try {
            this.retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return this.imagegallary.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewholder;
        // Views are recycled, and the holder stored in the tag saves a findViewById on each bind.
        if (view == null) {
            view = LayoutInflater.from(this.dactivity).inflate(R.layout.list_videogallary, parent, false);
            viewholder = new ViewHolder();
            viewholder.icon = (ImageView) view.findViewById(R.id.imgIcon);
            viewholder.imgplay = (ImageView) view.findViewById(R.id.imgplay);
            viewholder.imgdelete = (ImageView) view.findViewById(R.id.imgDelete);
            viewholder.imgshare = (ImageView) view.findViewById(R.id.imgShare);
            viewholder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            viewholder.txtDuration = (TextView) view.findViewById(R.id.txtDuration);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        File file = new File(this.imagegallary.get(position));
        viewholder.txtTitle.setText(file.getName());
        try {
            // Any failure, such as an unreadable file or missing duration metadata, falls through
            // to "unknown".
            this.retriever.setDataSource(this.dactivity, Uri.parse(this.imagegallary.get(position)));
            viewholder.txtDuration.setText(Glob.milliSecondsToTimer(Long.parseLong(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        } catch (Exception e) {
            viewholder.txtDuration.setText("unknown");
        }
        // Listeners are set again on every bind so a recycled view acts on its current position.
        viewholder.imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoGallary_Adapter.this.shareVideo((String) VideoGallary_Adapter.this.imagegallary.get(position));
            }
        });
        viewholder.imgplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play takes the row's own path, as share and delete do.
                String listhead = (String) VideoGallary_Adapter.this.imagegallary.get(position);
                DownloadFragment.clickCheck = true;
                Bundle sendBundle = new Bundle();
                sendBundle.putString("key", listhead);
                Intent i1 = new Intent("android.intent.action.VIEW", Uri.parse(listhead));
                i1.setDataAndType(Uri.parse(listhead), "video/*");
                VideoGallary_Adapter.this.dactivity.startActivity(Intent.createChooser(i1, "Play video"));
            }
        });
        viewholder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(VideoGallary_Adapter.this.dactivity, android.R.style.Theme_Translucent);
                // 1 is Window.FEATURE_NO_TITLE.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog);
                // A transparent background so only the dialog layout shows through the translucent
                // theme.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCanceledOnTouchOutside(true);
                dialog.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(View v) {
                        File file = new File((String) VideoGallary_Adapter.this.imagegallary.get(position));
                        if (file.exists()) {
                            // The return value of delete is ignored, so the row is removed even if
                            // the file stays on disk.
                            file.delete();
                        }
                        // Removing by index shifts the later paths; notifyDataSetChanged rebinds
                        // the rows so their listeners point at the new positions.
                        VideoGallary_Adapter.this.imagegallary.remove(position);
                        // The scan broadcast lets the media library drop the deleted file.
                        VideoGallary_Adapter.this.dactivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(file)))));
                        VideoGallary_Adapter.this.notifyDataSetChanged();
                        if (VideoGallary_Adapter.this.imagegallary.size() == 0) {
                            // 1 is Toast.LENGTH_LONG.
                            Toast.makeText(VideoGallary_Adapter.this.dactivity, "No Video Found..", 1).show();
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
        Glide.with(this.dactivity).load(this.imagegallary.get(position)).apply(new RequestOptions().placeholder(R.drawable.logo).centerCrop().dontAnimate().dontTransform()).transition(DrawableTransitionOptions.withCrossFade()).into(viewholder.icon);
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
