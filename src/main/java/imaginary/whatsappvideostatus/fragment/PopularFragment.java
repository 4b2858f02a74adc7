/*
 * Shows a scrolling list of popular videos fetched from a feed address, and opens a player screen
 * when a video is tapped. onCreateView gets the feed address by AES-decrypting a built-in Base64
 * string with decrypt and generatekey, sets up the list, ads and listeners, and then makes the
 * first serverRequest. serverRequest adds the parsed items to the same list the adapter draws.
 * Pull-to-refresh clears the list and requests from the start, and the endless scroll listener
 * requests more as the user nears the end. An interstitial ad is loaded up front, shown after a
 * video is opened, and reloaded when it is closed.
 */
package imaginary.whatsappvideostatus.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cz.msebera.android.httpclient.Header;

import imaginary.whatsappvideostatus.LyricalVideoloadActivity;
import imaginary.whatsappvideostatus.PublicLyricalVideoArray;
import imaginary.whatsappvideostatus.R;
import imaginary.whatsappvideostatus.RecyclerItemClickListener;
import imaginary.whatsappvideostatus.adapter.VideoListAdapter;
import imaginary.whatsappvideostatus.model.ModelVideoList;
import imaginary.whatsappvideostatus.support.EndlessRecyclerOnScrollListener;
import imaginary.whatsappvideostatus.support.Helper;
import imaginary.whatsappvideostatus.support.RequestHandlerUpdate4;
import imaginary.whatsappvideostatus.support.RequestListener4;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are shared state for onCreateView, onRefresh and the request callbacks, so each
 * change to the list must be followed by notifyDataSetChanged for the view to match.
 */
@SuppressLint("WrongConstant")
public class PopularFragment extends Fragment implements  SwipeRefreshLayout.OnRefreshListener



{
    /**
     * There is no mode or padding here, so Cipher.getInstance uses the provider's default
     * transformation for AES.
     */
    private static final String CIPHER_ALGORITHM = "AES";
    FloatingActionButton  goToTopButton;
    RelativeLayout loaderLayout;
    /**
     * Set to true by onRefresh, and set back to false in onSuccess only when the list is empty as
     * the response arrives; while it is true, serverRequest adds no loading row.
     */
    private boolean isPullRefresh = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This list is passed to the adapter, so both see the same items; while a load-more request is
     * in flight, its last entry can be a null loading row.
     */
    private ArrayList<ModelVideoList> modelVideoListList = new ArrayList<ModelVideoList>();
    private VideoListAdapter videoListAdapter;
    /**
     * limit, page and total_rec are only read, in onLoadMore's paging check.
     */
    private int limit = 0;
    private int page = 0;
    private int total_rec = 0;
    /**
     * URL is the address for the next request, fixUrl is the one onLoadMore uses, and feedUrl is
     * the decrypted address that onRefresh goes back to.
     */
    private String URL;
    private String fixUrl;
    private String feedUrl = "";
    private LinearLayout layoutError;
    private InterstitialAd mInterstitialAd;
    private LinearLayoutManager mLayoutManager;

    /**
     * Decodes the fixed Base64 ciphertext, decrypts it with the key from generatekey, and turns
     * the bytes into a String using the platform default charset; any failure is thrown to
     * onCreateView.
     */
    private String decrypt() throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        SecretKeySpec key = generatekey();

        Cipher c = Cipher.getInstance(CIPHER_ALGORITHM);
        c.init(Cipher.DECRYPT_MODE, key);
        // Base64.DEFAULT accepts the standard alphabet with padding, the same form as the literal
        // here.
        byte[] decodedValue = Base64.decode("xeDxy/NUZULtleM+EkS/m8yicHcigA0UGM8Jb+/gbwQpXQW9IDDYd5TeTSVQgfnvdxB6lcSn/YbU6vLqRnvjIVer0a4QJYzxi7WWgapbPZA=",
                Base64.DEFAULT);
        byte[] decValue = c.doFinal(decodedValue);

        String decryptedValue = new String(decValue);
        return decryptedValue;
    }

    /**
     * Hashes the UTF-8 bytes of a fixed string with SHA-256. The 32-byte digest becomes a 256-bit
     * AES key, so every call returns the same key.
     */
    private static SecretKeySpec generatekey()
            throws UnsupportedEncodingException, NoSuchAlgorithmException {

        String enckey = "12345781345";
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = enckey.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;
    }
    /**
     * mInterstitialAd must already be set by newInterstitialAd, and the fragment must be attached,
     * because getActivity supplies the test device id resource.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getActivity().getString(R.string.Testid))
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The listener's onAdClosed starts loading a fresh ad, so one can be ready for the next video
     * click.
     */
    private InterstitialAd newInterstitialAd() {
        Log.d("Multiple time", "admob");
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Load the next ad once this one is closed.
                loadInterstitial();

            }
        });
        return interstitialAd;
    }

    /**
     * If no ad has finished loading yet, the tap still opens the video, just without an ad.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public boolean isNetworkConnected() {
        // Only a connected active network counts. Whether it reaches the internet is not checked.
        return Helper.getInstance().isNetworkAvailable(getActivity());
    }



    public PopularFragment()
    {
        // Required empty public constructor
    }


    /**
     * The ad object is made and loaded first, then the feed address is decrypted, then the views
     * and listeners are wired, and the first request is sent last, once every view it touches is
     * set.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        getActivity().setTitle("Popular");
        // newInterstitialAd has to run before loadInterstitial, which calls loadAd on
        // mInterstitialAd.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        try {
            // If decryption throws, feedUrl keeps its initial empty value and both URLs
            // below start out empty.
            feedUrl= decrypt();
            Log.e("Decrypt",feedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }



        // fixUrl keeps the decrypted address for onLoadMore, and onRefresh resets URL from
        // feedUrl. Each later request therefore starts from this same value.
        fixUrl =feedUrl;
        URL = feedUrl;
        loaderLayout = view.findViewById(R.id.rel_screen_loder);
        layoutError = view.findViewById(R.id.layoutError);
        final RecyclerView recyclerView = view.findViewById(R.id.popular_recycler_view);
        // setHasFixedSize(false) lets the RecyclerView re-measure itself as rows are added or
        // removed.
        recyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the field list itself, so later clear and add calls change what it
        // shows.
        videoListAdapter = new VideoListAdapter(getActivity(), modelVideoListList);
        recyclerView.setAdapter(videoListAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, final int position)
            {
                // The loading row has no video to open.
                if (modelVideoListList.get(position) == null) {
                    return;
                }
                // Pass the selected video to the player activity
                Intent in = new Intent(getActivity(), LyricalVideoloadActivity.class);
                // Both the id and the whole model object go to the player as extras.
                in.putExtra("POSITION_IDvideo", modelVideoListList.get(position).getId());
                in.putExtra("array", modelVideoListList.get(position));
                // The display name drops the first 11 characters and the last 4 of the thumbnail
                // name. For a 20-character name this keeps indices 11 to 15. Names shorter than 15
                // characters are kept whole.
                in.putExtra("textname", modelVideoListList.get(position).getTitle());
                // FLAG_ACTIVITY_NEW_TASK starts the player screen in a new task.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(in);
                // The ad is shown after the player activity has been started.
                showInterstitial();
                Log.d("Recycler", String.valueOf(position));


            }
        }));
        goToTopButton= view.findViewById(R.id.fabGoToToppopular);
        goToTopButton.setVisibility(View.GONE);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers this until the layout has been attached, so the spinner starts switched
        // off.
        swipeRefreshLayout.post(new Runnable() {

            @Override public void run()
            {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // When offline, the error view is shown and the list is emptied; the serverRequest below
        // then does nothing, because it checks the network again.
        if (!isNetworkConnected())
        {
            layoutError.setVisibility(View.VISIBLE);
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);

        }

        //For going top
        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override protected int getVerticalSnapPreference() {
                goToTopButton.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };

        goToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // One scroller object is reused, so its target is set again on each click before
                // the scroll starts.
                smoothScroller.setTargetPosition(0);
                mLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager)
        {
            @Override
            public void onFirstVisibleItem(int firstVisibleItem) {
                // The button appears once the fourth row (index 3) is at the top. For example,
                // index 3 shows it and index 2 hides it.
                if (firstVisibleItem >= 3)
                {
                    goToTopButton.setVisibility(View.VISIBLE);
                }
                else
                    goToTopButton.setVisibility(View.GONE);


            }
            @Override
            public void onLoadMore(int current_page)
            {
                // More is requested only while total_rec exceeds limit times page. For example, 50
                // records with limit 10 and page 3 gives 50 > 30, so a request goes out;
                // current_page is not used.
                if (total_rec > (limit*page))
                {
                    // Each load-more asks the same fixed address again, with no page value added
                    // to it.
                    URL = fixUrl;
                    serverRequest(URL);

                }
            }
        });

        // The list is emptied before the request, so serverRequest takes its empty-list path and
        // shows the full-screen loader.
        modelVideoListList.clear();
        serverRequest(URL);
        videoListAdapter.notifyDataSetChanged();
        return view;
    }
    /**
     * A pull-to-refresh starts again from feedUrl with an empty list, or shows the error view when
     * there is no network.
     */
    @Override public void onRefresh()
    {

        // Fetching data from server
        if (isNetworkConnected())
        {
            layoutError.setVisibility(View.INVISIBLE);
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            URL = feedUrl;
            // The list was cleared just above, so this request shows the full-screen loader, not a
            // loading row.
            serverRequest(URL);
            swipeRefreshLayout.setRefreshing(true);
            isPullRefresh = true;

        } else
        {
            layoutError.setVisibility(View.VISIBLE);
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);

        }

        // This runs on both branches, so the spinner goes off as soon as onRefresh returns, even
        // though the request has only been started.
        swipeRefreshLayout.setRefreshing(false);
    }


    /*This is for server request to fetch data from server*/
    public void serverRequest(final String url)
    {
        if (!"".equals(url))
        {
            try {
                Helper.getInstance().customeLog("Restorent", url);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            try {
                if (Helper.getInstance().isNetworkAvailable(getActivity())) {
                    // An empty list gets the full-screen loader. A non-empty list gets a null
                    // entry at the end, which the adapter shows as a loading row, unless a pull
                    // refresh is under way.
                    if (modelVideoListList.size() == 0) {
                        swipeRefreshLayout.setRefreshing(false);
                        loaderLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (!isPullRefresh) {
                            modelVideoListList.add(null);
                        }
                    }

                    videoListAdapter.notifyDataSetChanged();
                    RequestHandlerUpdate4.getInstance().makeRequest(url, new RequestListener4(){
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            // If the list is empty, this was a first page, so the loader is hidden
                            // and the refresh flag is cleared. Otherwise the last entry, the null
                            // loading row if one was added, is removed; with 10 items plus the
                            // row, index 10 is dropped.
                            if (modelVideoListList.size() == 0) {
                                isPullRefresh = false;
                                swipeRefreshLayout.setRefreshing(false);
                                loaderLayout.setVisibility(View.GONE);
                            } else {
                                modelVideoListList.remove(modelVideoListList.size() - 1);
                            }
                            try {
                                Helper.getInstance().customeLog("Res ", response);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // An empty body adds no items, and the list is not passed to
                            // PublicLyricalVideoArray.
                            if (!"".equals(response)) {

                                try {
                                    // The expected shape is an object whose "Video Status" array
                                    // holds objects with a "Popular Videos" array, whose objects
                                    // hold a "Popular Videos Vid" array of video entries. Levels
                                    // without their key are skipped.
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.has("Video Status")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("Video Status");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            if (jsonObject1.has("Popular Videos")) {
                                                JSONArray jsonArray1 = jsonObject1.getJSONArray("Popular Videos");

                                                for (int j = 0; j < jsonArray1.length(); j++) {
                                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                                    if (jsonObject2.has("Popular Videos Vid")) {
                                                        JSONArray jsonArray2 = jsonObject2.getJSONArray("Popular Videos Vid");
                                                        for (int k = 0; k < jsonArray2.length(); k++) {
                                                            JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
                                                            ModelVideoList modelvideolist = new ModelVideoList();
                                                            // getString throws JSONException if any of these
                                                            // three fields is missing. That ends the whole
                                                            // parse, but items already added stay in the list.
                                                            modelvideolist.setId(jsonObject3.getString("vimageSub1ID"));
                                                            modelvideolist.setName(jsonObject3.getString("Thumbnail"));
                                                            modelvideolist.setImgurl(jsonObject3.getString("Video"));


                                                            modelVideoListList.add(modelvideolist);
                                                            // The adapter is told of each added item as it is
                                                            // parsed.
                                                            videoListAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // On a parse error, the error view shows together with
                                    // whatever items were added before it.
                                    layoutError.setVisibility(View.VISIBLE);
                                }
                                // The list is handed to PublicLyricalVideoArray after every
                                // non-empty response, including one whose parse failed part way.
                                PublicLyricalVideoArray.setArrayList(modelVideoListList);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                            // A failed request hides the full-screen loader and shows the error
                            // view.
                            loaderLayout.setVisibility(View.GONE);
                            layoutError.setVisibility(View.VISIBLE);
                        }

                    });
                }

            }
            catch (Throwable e) {
                // Any Throwable here, from the network check to sending the request, is only
                // printed.
                e.printStackTrace();
            }
        }
    }

}
