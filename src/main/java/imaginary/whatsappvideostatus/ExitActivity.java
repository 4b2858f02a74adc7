/*
 * Shows an exit screen that asks the user to confirm leaving and, when a network is present, fills
 * a grid with promoted apps fetched as JSON. onCreate wires the yes and no buttons and starts the
 * fetch. The Volley response goes to showJSON, which hands the text to ParseJSONExit and builds an
 * adapter from that class's static arrays. A tap on a grid cell opens the link at the same index.
 * Pressing back twice within two seconds is needed to leave.
 */
package imaginary.whatsappvideostatus;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class ExitActivity extends AppCompatActivity {
    /**
     * Endpoint whose response text is handed to ParseJSONExit; the request is sent only when
     * isNetworkConnected reports a network.
     */
    private static final String JSON_URL = "http://apps.example/android/demo/album/groupapi/e_s_i_1.php";

    private GridView listView;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; only a press
     * made while it is true actually leaves.
     */
    private boolean doubleBackToExitPressedOnce=false;

    /**
     * Returns true whenever the system reports an active network; that network's connection state
     * is not checked.
     */
    @SuppressLint("WrongConstant")
    private static boolean isNetworkConnected(Context activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    private void sendRequest() {
        // A StringRequest built without a method argument issues a GET, and Volley delivers both
        // listeners on the main thread.
        StringRequest stringRequest = new StringRequest(JSON_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only shows the error message, and the grid keeps no
                        // adapter.
                        Toast.makeText(ExitActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String json){
        // parse() fills ParseJSONExit's static arrays, so the adapter and the click handler below
        // read whatever the latest parse left there.
        ParseJSONExit pj = new ParseJSONExit(json);
        pj.parse();
        // The id array is the adapter's backing list, so its length sets the cell count; names and
        // icons are read at the same positions.
        final ExitCustomList exitAdapter =new ExitCustomList(this,ParseJSONExit.id, ParseJSONExit.names, ParseJSONExit.icons);
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Volley already calls back on the main thread, so runOnUiThread runs this adapter
                // swap at once.
                listView.setAdapter(exitAdapter);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // Links are matched to cells by position, so the links array needs an entry
                    // for every cell.
                    Intent browserIntent =new Intent(Intent.ACTION_VIEW, Uri.parse(ParseJSONExit.links[position]));
                    startActivity(browserIntent);
                }
                catch (ActivityNotFoundException anfe)
                {
                    // Thrown when no installed app can handle the view intent for that link.
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A second press inside the two-second window leaves through the normal back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // 2000 ms after the first press the flag resets, so a later single press only shows
            // the prompt again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);

        TextView yes= findViewById(R.id.yes);
        TextView no = findViewById(R.id.no);

        listView=findViewById(R.id.gridexitapp);
        // When offline, no request is made and the grid stays empty.
        if(isNetworkConnected(ExitActivity.this))
        {
            sendRequest();
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes closes only this screen.
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // No returns to MainActivity. CLEAR_TOP removes any activities above an existing
                // MainActivity in the task, so that instance is shown instead of a new one being
                // stacked, and finish then closes this screen.
                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
