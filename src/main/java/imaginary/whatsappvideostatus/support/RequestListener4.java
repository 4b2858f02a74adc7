package imaginary.whatsappvideostatus.support;

import cz.msebera.android.httpclient.Header;

/**
 * Receives the answer of a RequestHandlerUpdate4 request, its body as text.
 */
public interface RequestListener4 {
    void onSuccess(int statusCode, Header[] headers, String response);

    /**
     * Called for statuses of 300 and up, and when no answer arrived.
     */
    void onFailure(int statusCode, Header[] headers, String response, Throwable throwable);
}
