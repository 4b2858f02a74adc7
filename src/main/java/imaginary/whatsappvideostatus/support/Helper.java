/*
 * Holds one lazily made instance that offers a debug log wrapper and a network check.
 * RequestHandlerUpdate4 uses the log to record failed requests.
 */
package imaginary.whatsappvideostatus.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Helper {
    private static Helper instance;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static Helper getInstance() {
        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }

    public void customeLog(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * True only when an active network is connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so the null check must
        // come before isConnected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
