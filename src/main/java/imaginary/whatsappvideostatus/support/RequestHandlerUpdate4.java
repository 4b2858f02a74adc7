/*
 * Keeps one shared instance whose single AsyncHttpClient makes every request, so all requests use
 * the same client settings. makeRequest issues a GET and passes the text body and status on to the
 * listener. A failure is logged through Helper before it is passed on.
 */
package imaginary.whatsappvideostatus.support;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Makes the feed screens' HTTP GET requests; the answer reaches the listener on the thread that
 * made the request.
 */
public class RequestHandlerUpdate4 {
    private static RequestHandlerUpdate4 instance;
    private AsyncHttpClient client = new AsyncHttpClient();

    public static RequestHandlerUpdate4 getInstance() {
        if (instance == null) {
            instance = new RequestHandlerUpdate4();
        }
        return instance;
    }

    /**
     * The listener is final because the anonymous handler calls it later, when the response
     * arrives.
     */
    public void makeRequest(String url, final RequestListener4 listener) {
        client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                listener.onSuccess(statusCode, headers, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The failure is logged here, so it shows in the log even if the listener ignores
                // it.
                Helper.getInstance().customeLog("RequestHandlerUpdate4", "request failed with status " + statusCode);
                listener.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
}
