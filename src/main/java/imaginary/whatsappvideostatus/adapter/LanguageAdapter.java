/*
 * Shows an array of language names as a list of cards, one name per row. onCreateViewHolder
 * inflates list_item_lang with the stored context and caches its views, and onBindViewHolder sets
 * the card's text from the array entry at that position.
 */
package imaginary.whatsappvideostatus.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import imaginary.whatsappvideostatus.R;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row labels. The array length is the row count.
     */
    private String[] language;
    private Context context;

    public LanguageAdapter(Context context, String[] language) {
        this.language = language;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return language.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a MyViewHolder, so the check only guards the cast
        // from the generic holder type.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).languageText.setText(language[position]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_lang, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Holds the label and card views, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView languageText;
        CardView languageCard;

        MyViewHolder(View v) {
            super(v);
            languageText = v.findViewById(R.id.txtTag);
            languageCard = v.findViewById(R.id.button);
        }
    }

}
