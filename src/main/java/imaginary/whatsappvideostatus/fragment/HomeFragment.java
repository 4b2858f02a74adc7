/*
 * Shows a scrolling list of videos read from a JSON feed. The feed's address is decrypted from an
 * embedded AES string. The screen also has swipe-to-refresh, a scroll-to-top button and an
 * interstitial ad after a video is opened. onCreateView decrypts the address into feedUrl, copies
 * it to fixUrl and URL, wires the list, listeners and ad, then makes the first serverRequest.
 * serverRequest shows a loader or appends a null loading row, parses the response into
 * modelVideoListList and publishes that list through PublicLyricalVideoArray. onRefresh clears the
 * list and requests feedUrl again; the endless-scroll listener requests fixUrl.
 */
package imaginary.whatsappvideostatus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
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
 * Acts as its own swipe-refresh listener, so a pull on swipeRefreshLayout calls onRefresh.
 */
public class HomeFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RelativeLayout loaderLayout;
    FloatingActionButton scrollToTopButton;
    android.support.v4.app.FragmentActivity activity;
    /**
     * Address passed to the next serverRequest: set from feedUrl at creation and on refresh, and
     * from fixUrl on load-more.
     */
    private String URL;
    private SwipeRefreshLayout swipeRefreshLayout;
    private InterstitialAd mInterstitialAd;
    /**
     * True from a pull refresh until a response arrives while the list is empty; while set,
     * serverRequest appends no null loading row.
     */
    private boolean isPullRefresh = false;
    /**
     * limit, page and total_rec are read only by the load-more test in onLoadMore, and all three
     * start at 0.
     */
    private int limit = 0;
    /**
     * Copy of the decrypted address that load-more requests reuse each time.
     */
    private String fixUrl;
    private LinearLayout layoutError;
    /**
     * Backing data for videoListAdapter; a null entry at the end marks the loading row shown while
     * the next page is fetched.
     */
    private ArrayList<ModelVideoList> modelVideoListList = new ArrayList<>();
    private VideoListAdapter videoListAdapter;
    private LinearLayoutManager mLayoutManager;
    private int page = 0;
    private int total_rec = 0;
    /**
     * Starts empty so that a failed decryption leaves an address that serverRequest ignores.
     */
    private String feedUrl="";
    /**
     * The bare algorithm name leaves mode and padding to the provider's default, so decrypt has to
     * match how the embedded string was encrypted.
     */
    private static final String CIPHER_ALGORITHM = "AES";

    private void loadInterstitial() {
        // The id from R.string.Testid is registered as a test device, so that device is served
        // test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getActivity().getString(R.string.Testid)).build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Builds the ad and attaches its listener; loadInterstitial must still be called before
     * isLoaded can become true.
     */
    private InterstitialAd newInterstitialAd() {
        Log.d("Multiple time", "admob");
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Loading the next ad as soon as one closes keeps one ready for the next video
                // that is opened.
                loadInterstitial();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public boolean isNetworkConnected() {
        // Only a connected active network counts. Whether that network can reach the internet is
        // not checked.
        return Helper.getInstance().isNetworkAvailable(getActivity());
    }

    // Decrypts the embedded feed URL
    private String decrypt() throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = generatekey();
        Cipher c = Cipher.getInstance(CIPHER_ALGORITHM);
        c.init(Cipher.DECRYPT_MODE, key);
        // Base64 with DEFAULT flags accepts line breaks and yields the raw ciphertext bytes passed
        // to doFinal.
        byte[] decodevalue = Base64.decode("xeDxy/NUZULtleM+EkS/m8yicHcigA0UGM8Jb+/gbwQpXQW9IDDYd5TeTSVQgfnvdxB6lcSn/YbU6vLqRnvjIVer0a4QJYzxi7WWgapbPZA=", Base64.DEFAULT);
        byte[] decrypval = c.doFinal(decodevalue);
        // The bytes become text in the platform default charset, which on Android is UTF-8.
        String check = new String(decrypval);
        return check;
    }

    // AES key is the SHA-256 digest of the passphrase
    private static SecretKeySpec generatekey() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // SHA-256 always yields 32 bytes, so the key is a 256-bit AES key whatever the passphrase
        // length.
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = "DECRYPTION_KEY_PLACEHOLDER".getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        getActivity().setTitle("Home");
        // The ad object must exist before loadInterstitial, which calls loadAd on mInterstitialAd.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        try {
            // If decryption fails, feedUrl keeps its initial "". fixUrl and URL then
            // hold that value too.
            feedUrl = decrypt();
            Log.e("Decrypt", feedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // fixUrl keeps the decrypted address for load-more, while URL is overwritten before each
        // request.
        fixUrl = feedUrl;
        URL = feedUrl;

        loaderLayout = view.findViewById(R.id.rel_screen_loder);
        layoutError = view.findViewById(R.id.layoutError);

        RecyclerView recyclerView = view.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is built from modelVideoListList, and the code in this fragment calls
        // notifyDataSetChanged after each change to that list.
        videoListAdapter = new VideoListAdapter(getActivity(), modelVideoListList);
        recyclerView.setAdapter(videoListAdapter);


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The loading row has no video to open.
                if (modelVideoListList.get(position) == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), LyricalVideoloadActivity.class);
                intent.putExtra("POSITION_IDvideo", modelVideoListList.get(position).getId());
                // Passing the whole item with putExtra needs ModelVideoList to be Serializable or
                // Parcelable.
                intent.putExtra("array", modelVideoListList.get(position));
                // Title is the name without its first 11 and last 4 characters
                intent.putExtra("textname", modelVideoListList.get(position).getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                // The ad is requested right after the video activity starts and appears only if
                // one has finished loading.
                showInterstitial();
                Log.d("Recycler", String.valueOf(position));
            }
        }));
        scrollToTopButton = view.findViewById(R.id.fabGoToToppopular);
        scrollToTopButton.setVisibility(View.GONE);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting defers the call until the layout is attached, so setRefreshing(false) applies to
        // the laid-out view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Offline at creation shows the error view; the serverRequest below then does nothing,
        // because it checks the network itself.
        if (!isNetworkConnected()) {
            layoutError.setVisibility(View.VISIBLE);
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                // This is queried while the scroll runs, so the button hides once the scroll to
                // the top starts; SNAP_TO_START lines item 0 up with the top edge.
                scrollToTopButton.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };

        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single scroller is reused, so its target is reset to 0 before each start.
                smoothScroller.setTargetPosition(0);
                mLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // More is requested only while total_rec exceeds limit times page: with total_rec
                // 50 and limit 10, page 3 gives 50 > 30 and loads again, while page 5 gives 50 >
                // 50 and stops.
                if (total_rec > limit * page) {
                    URL = fixUrl;
                    serverRequest(URL);
                }
            }

            @Override
            public void onFirstVisibleItem(int mFirstVisibleItem) {
                // The button shows once the first visible row index reaches 3; at index 2 it is
                // hidden, at 3 it appears.
                if (mFirstVisibleItem >= 3) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollToTopButton.setVisibility(View.GONE);
                }
            }
        });


        // Clearing before the first request makes serverRequest take the empty-list path with the
        // full-screen loader instead of a loading row.
        modelVideoListList.clear();
        serverRequest(URL);
        videoListAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (isNetworkConnected()) {
            layoutError.setVisibility(View.INVISIBLE);
            // With the list cleared, serverRequest shows the full-screen loader and onSuccess
            // takes the empty-list branch, removing nothing.
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            URL = feedUrl;
            serverRequest(URL);
            swipeRefreshLayout.setRefreshing(true);
            // Set after the request call returns, so it only affects serverRequest calls made
            // before onSuccess resets it on an empty list.
            isPullRefresh = true;

        } else {
            layoutError.setVisibility(View.VISIBLE);
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
        // Runs after either branch, so the spinner stops at once even after setRefreshing(true)
        // above; loading shows through loaderLayout instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void serverRequest(String url) {

        // An empty address, as left by a failed decryption, makes the whole call do nothing.
        if (!"".equals(url)) {
            try {
                Helper.getInstance().customeLog("Restorent", url);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                // Without a network the call does nothing here; callers show the error view
                // themselves.
                if (Helper.getInstance().isNetworkAvailable(getActivity())) {
                    // An empty list gets the full-screen loader; otherwise a null row is appended
                    // for the adapter to show while the next page loads.
                    if (modelVideoListList.size() == 0) {
                        swipeRefreshLayout.setRefreshing(false);
                        loaderLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Placeholder item while the next page loads
                        if (!isPullRefresh)
                            modelVideoListList.add(null);
                    }
                    videoListAdapter.notifyDataSetChanged();
                    // A failed request hides the loader and shows the error view.
                    RequestHandlerUpdate4.getInstance().makeRequest(url, new RequestListener4() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String res) {
                            // In a non-empty list, the last entry is taken to be the null row
                            // added before the request, and it is removed before new items are
                            // appended.
                            if (modelVideoListList.size() == 0) {
                                isPullRefresh = false;
                                swipeRefreshLayout.setRefreshing(false);
                                loaderLayout.setVisibility(View.GONE);
                            } else {
                                modelVideoListList.remove(modelVideoListList.size() - 1);
                            }
                            try {
                                Helper.getInstance().customeLog("Res ", res);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            // An empty body skips parsing and leaves both the list and
                            // PublicLyricalVideoArray unchanged.
                            if (!"".equals(res)) {
                                // Items are read from "Video Status" → "Special Videos" → "Special
                                // Videos Vid". A level missing its key is skipped. A JSONException
                                // stops parsing, keeps the items already added and shows the error
                                // view.
                                try {
                                    JSONObject obj = new JSONObject(res);
                                    if (obj.has("Video Status")) {
                                        JSONArray globalarray = obj.getJSONArray("Video Status");
                                        for (int k = 0; k < globalarray.length(); k++) {
                                            JSONObject globaljsonObject = globalarray.getJSONObject(k);
                                            if (globaljsonObject.has("Special Videos")) {
                                                JSONArray array = globaljsonObject.getJSONArray("Special Videos");
                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject jsonObject3 = array.getJSONObject(i);
                                                    if (jsonObject3.has("Special Videos Vid")) {
                                                        JSONArray otherarray = jsonObject3.getJSONArray("Special Videos Vid");
                                                        for (int j = 0; j < otherarray.length(); j++) {
                                                            ModelVideoList modelVideoList = new ModelVideoList();
                                                            JSONObject jsonObject4 = otherarray.getJSONObject(j);
                                                            // getString requires each of these three keys.
                                                            // Thumbnail fills the name and Video fills the image
                                                            // URL field.
                                                            modelVideoList.setId(jsonObject4.getString("vimageSub1ID"));
                                                            modelVideoList.setName(jsonObject4.getString("Thumbnail"));
                                                            modelVideoList.setImgurl(jsonObject4.getString("Video"));

                                                            modelVideoListList.add(modelVideoList);
                                                            videoListAdapter.notifyDataSetChanged();

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    layoutError.setVisibility(View.VISIBLE);
                                }

                                // Hands the list to PublicLyricalVideoArray once parsing ends,
                                // also after a JSONException.
                                PublicLyricalVideoArray.setArrayList(modelVideoListList);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                            loaderLayout.setVisibility(View.GONE);
                            layoutError.setVisibility(View.VISIBLE);
                        }

                    });
                }
            } catch (Throwable throwable) {
                // Any throwable from the network check or request setup is printed and swallowed,
                // so serverRequest never throws to its callers.
                throwable.printStackTrace();
            }
        }
    }

}
