/*
 * Shows a fixed list of categories as rows, each with a caption and a circular image, pairing the
 * two arrays by position. onCreateViewHolder inflates item_category and looks its views up once,
 * and onBindViewHolder then fills them from the entries at the bound position.
 */
package imaginary.whatsappvideostatus.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import imaginary.whatsappvideostatus.R;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Captions, one per row. Its length sets the row count, so categoryimage must hold at least as
     * many entries or binding throws.
     */
    private String[] categoryname;
    /**
     * Drawable resource ids, matched by index with categoryname.
     */
    private Integer[] categoryimage;

    public CategoryAdapter(String[] categoryname, Integer[] categoryimage) {
        this.categoryname = categoryname;
        this.categoryimage = categoryimage;
    }

    @Override
    public int getItemCount() {
        return categoryname.length;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The adapter is declared with the raw ViewHolder type, so the check guards the cast.
        // Every holder created here is a MyViewHolder.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).categoryName.setText(categoryname[position]);
            ((MyViewHolder) holder).categoryImage.setImageResource(categoryimage[position]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Caches the row's views so binding needs no further lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        LinearLayout categoryLayout;
        CircleImageView categoryImage;

        MyViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.textCategoryName);
            categoryLayout = itemView.findViewById(R.id.LLcatclick);
            categoryImage = itemView.findViewById(R.id.imgcategory);
        }
    }
}
