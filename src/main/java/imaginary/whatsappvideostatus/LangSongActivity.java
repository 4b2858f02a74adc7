/*
 * Lists the videos of one category and subcategory, both passed in as intent extras, in a paged
 * RecyclerView. At start the feed address is decrypted. serverRequest fetches that address, walks
 * the nested JSON down to the matching category and subcategory, and appends rows to the list. It
 * then publishes the list through LangLyricalVideoArray. The activity and the adapter share one
 * ArrayList, in which a null entry marks the loading row while a further page is fetched. A tap
 * opens LangVideoloadActivity and may show an interstitial ad, and pull to refresh clears the list
 * and fetches again.
 */
package imaginary.whatsappvideostatus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cz.msebera.android.httpclient.Header;

import imaginary.whatsappvideostatus.adapter.LangVideoListAdapter;
import imaginary.whatsappvideostatus.model.LangModelVideoList;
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

public class LangSongActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Only the algorithm name is given, so the provider's default mode and padding apply.
     */
    private static final String CIPHER_ALGORITHM = "AES";
    RelativeLayout loaderLayout;
    /**
     * Holds the decrypted feed address. It stays empty if decryption throws, and serverRequest
     * then does nothing.
     */
    private String feedUrl = "";
    private String fixUrl;
    private String URL, catname, subcatname;
    /**
     * While true, serverRequest adds no loading row to a list that is not empty; the response
     * handler clears it when it finds the list empty.
     */
    private boolean isPullRefresh = false;
    /**
     * onLoadMore requests a further page only while total_rec exceeds limit * page; with all three
     * at their starting value of 0, that test is false.
     */
    private int limit = 0;
    /**
     * Backing list shared with the adapter; a null element stands for the loading row.
     */
    private ArrayList<LangModelVideoList> modelVideoListList = new ArrayList<>();
    private int page = 0;
    private int total_rec = 0;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout layoutError;
    private LangVideoListAdapter videoListAdapter;
    private InterstitialAd mInterstitialAd;

    // For Decryption
    private String decrypt() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Decodes the fixed Base64 ciphertext and decrypts it with the key from generatekey. Any
        // failure is thrown up to onCreate.
        String decrypt_string = "";
        SecretKeySpec secretkey = generatekey();
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        byte[] AES_encode = Base64.decode("xeDxy/NUZULtleM+EkS/m8yicHcigA0UGM8Jb+/gbwQpXQW9IDDYd5TeTSVQgfnvdxB6lcSn/YbU6vLqRnvjIVer0a4QJYzxi7WWgapbPZA=", Base64.DEFAULT);
        cipher.init(Cipher.DECRYPT_MODE, secretkey);
        byte[] decrypt = cipher.doFinal(AES_encode);
        decrypt_string = new String(decrypt);

        return decrypt_string;
    }

    //For Secure Key
    private static SecretKeySpec generatekey() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // SHA-256 of the fixed passphrase gives 32 bytes, which makes an AES-256 key.
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] key = "ENCRYPTION_KEY_PLACEHOLDER".getBytes("UTF-8");
        sha.update(key, 0, key.length);
        byte[] raw_key_data = sha.digest();
        SecretKeySpec secretKeySpec = new SecretKeySpec(raw_key_data, "AES");
        return secretKeySpec;
    }

    /**
     * Builds a request that marks the test device id from resources. This runs once at start and
     * again each time the ad closes, so that an ad is ready for the next tap.
     */
    private void loadInterstitial() {
        AdRequest adRequest
                = new AdRequest.Builder()
                .addTestDevice(getString(R.string.Testid))
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private InterstitialAd newInterstitialAd() {

        Log.d("Multiple time", "admob");
        // Built with the application context. The listener reloads an ad after each close, and
        // load failures are ignored.
        InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // The ad is shown only if one has finished loading; otherwise the tap just opens the
        // video.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }
    }

    @SuppressLint("WrongConstant")
    public boolean isNetworkConnected() {
        return Helper.getInstance().isNetworkAvailable(this);
    }

    FloatingActionButton goToTopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_song);

        //Run decryption function
        try {
            // This must run before fixUrl and URL are copied from feedUrl below.
            feedUrl = decrypt();
            Log.e("Decrypt", feedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fixUrl = feedUrl;
        URL = feedUrl;


        mInterstitialAd = newInterstitialAd();
        loadInterstitial();


        TextView textView = findViewById(R.id.headertext);

        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getExtras() must not be null, since this screen needs the name, catname and subcatname
        // extras; catname and subcatname choose the JSON keys walked in serverRequest.
        String name = getIntent().getExtras().getString("name");
        textView.setText(name);
        catname = getIntent().getExtras().getString("catname");
        subcatname = getIntent().getExtras().getString("subcatname");

        loaderLayout = findViewById(R.id.rel_screen_loder);
        layoutError = findViewById(R.id.layoutError);
        RecyclerView recyclerView = findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        videoListAdapter = new LangVideoListAdapter(this, modelVideoListList);
        recyclerView.setAdapter(videoListAdapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The loading row has no video to open.
                        if (modelVideoListList.get(position) == null) {
                            return;
                        }
                        // Drops the first 11 and the last 4 characters of the name; a name shorter
                        // than 15 characters is kept whole.
                        String videoname = modelVideoListList.get(position).getTitle();
                        Intent intent = new Intent(getApplicationContext(), LangVideoloadActivity.class);
                        // Sends the row's id, the whole model object and its title. Putting the
                        // model in the intent requires it to be Serializable or Parcelable.
                        intent.putExtra("POSITION_IDvideo", modelVideoListList.get(position).getId());
                        intent.putExtra("array", modelVideoListList.get(position));
                        intent.putExtra("textname", videoname);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Asks for the ad right after starting the player, on every tap while an
                        // ad is loaded.
                        showInterstitial();
                        Log.d("LangSongRecycler", String.valueOf(position));
                    }
                })
        );


        goToTopButton = findViewById(R.id.fabGoToToppopular);
        // Stays hidden until onFirstVisibleItem reports index 3 or more.
        goToTopButton.setVisibility(View.GONE);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to the view's queue, so the refresh indicator is cleared once the layout has been
        // attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // When offline at start, shows the error view with an empty list; the serverRequest call
        // below checks the network again and sends nothing.
        if (!isNetworkConnected()) {
            layoutError.setVisibility(View.VISIBLE);
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }

        // SNAP_TO_START makes the scroll end with row 0 at the top. The button is hidden when the
        // scroller asks for this preference.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this.getApplicationContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                goToTopButton.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };

        goToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothScroller.setTargetPosition(0);
                mLayoutManager.startSmoothScroll(smoothScroller);
            }
        });

        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {

            @Override
            public void onFirstVisibleItem(int firstVisibleItem) {
                // Index 3 means that three rows have scrolled off the top.
                if (firstVisibleItem >= 3) {
                    goToTopButton.setVisibility(View.VISIBLE);
                } else {
                    goToTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadMore(int current_page) {
                // Every further page uses the same fixed address as the first one.
                if (total_rec > limit * page) {
                    URL = fixUrl;
                    serverRequest(URL);
                }
            }
        });
        // An empty list makes serverRequest show the full-screen loader rather than a loading row.
        modelVideoListList.clear();
        serverRequest(URL);
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (!isNetworkConnected()) {
            layoutError.setVisibility(View.VISIBLE);
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            layoutError.setVisibility(View.INVISIBLE);
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            // Resets the request to the decrypted address before fetching again.
            this.URL = feedUrl;
            serverRequest(URL);
            swipeRefreshLayout.setRefreshing(true);
            // Set after the request has been sent. The response handler clears it, because the
            // list is still empty when the response arrives.
            this.isPullRefresh = true;
        }

        // This runs on both branches, so the spinner turned on just above is cleared at once and
        // the full-screen loader shows progress instead.
        swipeRefreshLayout.setRefreshing(false);

    }

    public void serverRequest(String url) {
        // An empty address, as left when decryption fails, is skipped.
        if (!"".equals(url)) {
            try {
                Helper.getInstance().customeLog("Restorent", url);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (Helper.getInstance().isNetworkAvailable(LangSongActivity.this)) {
                    // On an empty list the full-screen loader is shown. Otherwise a null loading
                    // row is appended at the end, unless a pull refresh is in progress.
                    if (modelVideoListList.size() == 0) {
                        swipeRefreshLayout.setRefreshing(false);
                        loaderLayout.setVisibility(View.VISIBLE);
                    } else if (!this.isPullRefresh) {
                        modelVideoListList.add(null);
                    }
                    videoListAdapter.notifyDataSetChanged();
                    RequestHandlerUpdate4.getInstance().makeRequest(url, new RequestListener4() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            // An empty list means a first load, so the loader is hidden. Otherwise
                            // the last element is removed as the loading row added before the
                            // request.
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

                            // An empty body leaves the list unchanged and does not publish it.
                            if (!"".equals(response)) {
                                try {

                                    JSONObject jsonLogin = new JSONObject(response);

                                    // Walks three levels: the "Video Status" array, then objects
                                    // holding a catname array, then objects holding a subcatname
                                    // array. Each item at the last level becomes one row, and
                                    // objects that lack the key are skipped.
                                    if (jsonLogin.has("Video Status")) {
                                        JSONArray arrayZero = jsonLogin.getJSONArray("Video Status");
                                        for (int i = 0; i < arrayZero.length(); i++) {
                                            JSONObject jsonObject = arrayZero.getJSONObject(i);

                                            if (jsonObject.has(catname)) {
                                                JSONArray arrayone = jsonObject.getJSONArray(catname);
                                                for (int j = 0; j < arrayone.length(); j++) {
                                                    JSONObject jsonObjectj = arrayone.getJSONObject(j);
                                                    if (jsonObjectj.has(subcatname)) {
                                                        JSONArray arrayTwo = jsonObjectj.getJSONArray(subcatname);

                                                        for (int k = 0; k < arrayTwo.length(); k++) {
                                                            JSONObject jsonObjectk = arrayTwo.getJSONObject(k);
                                                            LangModelVideoList langModelVideoList = new LangModelVideoList();
                                                            // Maps vimageSub1ID to id, Thumbnail to name and
                                                            // Video to image url. A missing field throws, which
                                                            // stops the walk and keeps the rows already added.
                                                            langModelVideoList.setId(jsonObjectk.getString("vimageSub1ID"));
                                                            langModelVideoList.setName(jsonObjectk.getString("Thumbnail"));
                                                            langModelVideoList.setImgurl(jsonObjectk.getString("Video"));
                                                            modelVideoListList.add(langModelVideoList);
                                                            videoListAdapter.notifyDataSetChanged();

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Rows parsed before the error stay in the list and are still
                                    // published below.
                                    layoutError.setVisibility(View.VISIBLE);
                                }
                                // Publishes this same list object, so later changes made here are
                                // visible to readers of LangLyricalVideoArray.
                                LangLyricalVideoArray.setArrayList(modelVideoListList);
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                            // A failure hides the full-screen loader and shows the error view.
                            loaderLayout.setVisibility(View.GONE);
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } catch (Throwable e) {
                // Errors raised while starting the request are only printed, and the list stays as
                // it was.
                e.printStackTrace();
            }
        }
    }
}
