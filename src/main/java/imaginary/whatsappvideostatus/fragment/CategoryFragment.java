/*
 * Shows two lists, a vertical one of video categories with icons and a horizontal one of
 * languages, and turns a tap on either into a LangSongActivity launch carrying three string
 * extras. onCreateView builds a new interstitial ad object and starts loading it before it wires
 * up the lists, so the ad can be ready by the first tap. Each tap starts the activity first and
 * then shows the interstitial only if one has finished loading. Closing a shown ad makes the ad
 * listener load the next one, so the single mInterstitialAd field is reused for every later ad.
 */
package imaginary.whatsappvideostatus.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import imaginary.whatsappvideostatus.LangSongActivity;
import imaginary.whatsappvideostatus.R;
import imaginary.whatsappvideostatus.RecyclerItemClickListener;
import imaginary.whatsappvideostatus.adapter.CategoryAdapter;
import imaginary.whatsappvideostatus.adapter.LanguageAdapter;

@SuppressLint({"NewApi", "WrongConstant"})
public class CategoryFragment extends Fragment {
    // Category labels by row, twelve entries. Index i here and in categoryIcons describe the same
    // row, and the category tap handler reads this array by position to fill the name extra, so
    // reordering it changes both the row shown and the extra sent.
    String[] categoryNames = {"Mahadev", "Aniversary","Birthday","Love-Romentic","Funny","Female","Sad","Male","Good Morning","Good Night","Cute Video","Special"};
    // Drawable ids for the category rows; they must stay the same length and order as
    // categoryNames, because CategoryAdapter receives both arrays side by side.
    Integer[] categoryIcons = {R.drawable.mahadev, R.drawable.anniversary, R.drawable.birthday,R.drawable.love,R.drawable.funny,R.drawable.female,R.drawable.sad,R.drawable.male,R.drawable.gm,R.drawable.gn,R.drawable.cute,R.drawable.special};
    // Labels for the horizontal language list, ten entries. The language tap handler does not read
    // this array; it repeats each name as a literal, so the list and the handler must be edited
    // together.
    String[] languageNames = {"English","Punjabi", "Hindi", "Gujarati","Marathi","BhojPuri","Rajasthani","Telugu","Tamil", "Kannada"};

    private InterstitialAd mInterstitialAd;

    // Builds a request that registers the device id from the Testid string resource as a test
    // device, then starts loading into the current mInterstitialAd. It runs once at view creation
    // and again each time a shown ad is closed.
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getActivity().getString(R.string.Testid))
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    // Creates an interstitial bound to the hosting activity, using the ad unit id from resources.
    // Its listener acts only on close, reloading so the next tap has an ad. Load success and
    // failure do nothing, so after a failed load the object stays unloaded until the view is
    // created again.
    private InterstitialAd newInterstitialAd() {
        Log.d("Multiple time", "admob");
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Load the next ad once the current one is dismissed.
                loadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        return interstitialAd;
    }

    // Does nothing while the ad is still loading or after a failed load, so taps made then open
    // the activity with no ad.
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        getActivity().setTitle("Category");

        // The ad object must exist before loadInterstitial runs, because loadInterstitial
        // dereferences mInterstitialAd without a null check. A new ad object is built every time
        // the view is created.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        RecyclerView recyclerView = view.findViewById(R.id.category_recycler_view);
        RecyclerView languageRecyclerView = view.findViewById(R.id.recyclerViewLanguages);
        RecyclerView.Adapter languageAdapter = new LanguageAdapter(getActivity(),languageNames);

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.Adapter categoryAdapter = new CategoryAdapter(categoryNames, categoryIcons);


        recyclerView.setAdapter(categoryAdapter);
        recyclerView.getAdapter().notifyDataSetChanged();


        languageRecyclerView.setAdapter(languageAdapter);
        // Horizontal and not reversed, so position 0 ("English") is the first item at the start
        // edge.
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Maps a tapped language position to literal extras: name is the language, catname is the
        // language plus a videos suffix, and subcatname is catname plus " Vid". The checks are
        // separate ifs, but each tests a different position, so at most one branch runs. For
        // example, position 2 sends Hindi, Hindi Videos and Hindi Videos Vid. A position outside 0
        // to 9 only logs.
        languageRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),new RecyclerItemClickListener.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0){
                    Intent i = new Intent(getActivity(), LangSongActivity.class);
                    i.putExtra("name","English");
                    i.putExtra("catname","English Videos");
                    i.putExtra("subcatname","English Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }
                if (position == 1){
                    Intent i = new Intent(getActivity(), LangSongActivity.class);
                    i.putExtra("name","Punjabi");
                    // These extras are sent exactly as written, spacing included, so
                    // LangSongActivity receives this catname and subcatname verbatim.
                    i.putExtra("catname","Punjabi Video ");
                    i.putExtra("subcatname","Punjabi Video  Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 2){
                    Intent i = new Intent(getActivity(), LangSongActivity.class);
                    i.putExtra("name","Hindi");i.putExtra("catname","Hindi Videos");
                    i.putExtra("subcatname","Hindi Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 3){
                    Intent i = new Intent(getActivity(), LangSongActivity.class);
                    i.putExtra("name","Gujarati");i.putExtra("catname","Gujarati Videos");
                    i.putExtra("subcatname","Gujarati Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 4){
                    Intent i = new Intent(getActivity(), LangSongActivity.class);
                    i.putExtra("name","Marathi");
                    i.putExtra("catname","Marathi Videos");
                    i.putExtra("subcatname","Marathi Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 5){
                    Intent i = new Intent(getActivity(), LangSongActivity.class);
                    i.putExtra("name","BhojPuri");i.putExtra("catname","Bhojpuri Videos");
                    i.putExtra("subcatname","Bhojpuri Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 6){
                    Intent i = new Intent(getActivity(), LangSongActivity.class);
                    i.putExtra("name","Rajasthani");
                    i.putExtra("catname","Rajasthani Videos");
                    i.putExtra("subcatname","Rajasthani Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 7){
                    Intent i = new Intent(getActivity(), LangSongActivity.class);
                    i.putExtra("name","Telugu");
                    i.putExtra("catname","Telugu Videos");
                    i.putExtra("subcatname","Telugu Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 8){
                    Intent i = new Intent(getActivity(), LangSongActivity.class);
                    i.putExtra("name","Tamil");
                    i.putExtra("catname","Tamil Videos");
                    i.putExtra("subcatname","Tamil Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 9){
                    Intent i = new Intent(getActivity(), LangSongActivity.class);
                    i.putExtra("name","Kannada");
                    i.putExtra("catname","Kannada Videos");
                    i.putExtra("subcatname","Kannada Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }

                // Logs every tapped position, whether or not a branch matched.
                Log.d("Recycler", String.valueOf(position));
            }}));







        // Category taps take name from categoryNames at the tapped position, but catname and
        // subcatname are literals that can differ from the label. Position 1 sends name Aniversary
        // with catname Anniversary Videos, and position 3 sends Love-Romentic with Love Videos.
        // Positions 0 to 11 each match one branch; any other position only logs.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Mahadev Videos");
                    i.putExtra("subcatname","Mahadev Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }
                if (position == 1){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Anniversary Videos");
                    i.putExtra("subcatname","Anniversary Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }
                if (position == 2){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Birthday Videos");
                    i.putExtra("subcatname","Birthday Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 3){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Love Videos");i.putExtra("subcatname","Love Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 4){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Funny Videos");
                    i.putExtra("subcatname","Funny Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 5){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Female Videos");
                    i.putExtra("subcatname","Female Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 6){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Sad Videos");
                    i.putExtra("subcatname","Sad Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 7){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Male Videos");
                    i.putExtra("subcatname","Male Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }if (position == 8){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);i.putExtra("catname","Good Morning Videos");
                    i.putExtra("subcatname","Good Morning Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }
                if (position == 9){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Good Night Videos");
                    i.putExtra("subcatname","Good Night Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }
                if (position == 10){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Cute Videos");
                    i.putExtra("subcatname","Cute Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }
                if (position == 11){
                    Intent i = new Intent(getActivity(),LangSongActivity.class);
                    i.putExtra("name",categoryNames[position]);
                    i.putExtra("catname","Special Videos");
                    i.putExtra("subcatname","Special Videos Vid");
                    startActivity(i);
                    showInterstitial();
                }
                Log.d("Recycler", String.valueOf(position));
            }
        }));

        return view;


    }

}
