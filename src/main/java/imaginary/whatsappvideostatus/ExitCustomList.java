/*
 * Adapter for the exit grid. The id array is the backing list and sets the cell count. getView
 * fills each cell with the name at the same position and with the icon, which Glide loads from a
 * base address plus that position's relative path.
 */
package imaginary.whatsappvideostatus;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ExitCustomList extends ArrayAdapter<String> {
    /**
     * These arrays run parallel to the id array passed to the superclass, and each needs an entry
     * for every position the grid asks for.
     */
    private String[] ad_name,Image;

    private Activity context;
    private static final String IMAGE_BASE_URL="http://apps.example/android/demo/album/";

    /**
     * Image entries are relative paths joined to IMAGE_BASE_URL.
     */
    ExitCustomList(Activity context,String[] id,String[] ad_name,String[] Image)
    {
        super(context, R.layout.exititemlayout,id);
        this.context=context;
        this.ad_name=ad_name;
        this.Image=Image;
    }

    @Override
    @NonNull
    public View getView(int position,View view,@NonNull ViewGroup parent)
    {
        LayoutInflater inflater=context.getLayoutInflater();
        // A fresh row is inflated on every call and the recycled view argument is not reused.
        View listViewItem = inflater.inflate(R.layout.exititemlayout, null ,true);
        TextView textView =listViewItem.findViewById(R.id.textViewName);

        ImageView imageView=listViewItem.findViewById(R.id.img);

        // The logo drawable is shown in the image view while the remote icon downloads.
        Glide.with(context)
                .load(IMAGE_BASE_URL+Image[position])
                .apply(new RequestOptions().placeholder(R.drawable.logo)).into(imageView);

        textView.setText(ad_name[position]);
        textView.setSelected(true);
        return  listViewItem;
    }
}
