/*
 * Fetches one page of image search results for a query on the thread that runs it and passes the
 * outcome to NetworkExecutor. buildImageUrl encodes the query, current offset, safe-search mode,
 * page size, consent flags and extra parameters; run adds consent and common headers, parses an
 * HTTP 200 body with MAX_IMAGES_PER_LOAD as the parser limit and calls handleResponse. Other
 * statuses and exceptions go to handleError with code 100, or 200 for JSON failures, and the
 * connection is closed on every path.
 */
package com.yahoo.search.yhssdk.command;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.utils.Util;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

public class ImageCommand implements Runnable {
    /**
     * Sent as the n parameter and also passed to the parser as its result limit, so the two stay
     * in step.
     */
    public static final int MAX_IMAGES_PER_LOAD = 30;

    public final Context context;
    public final NetworkResponseCallback callback;
    public final String query;
    /**
     * Sent as the b parameter; it stays 0 until setOffset is called, which must happen before run
     * to request a later page.
     */
    public int offset;


    public ImageCommand(Context context,
                        NetworkResponseCallback callback, String query) {
        this.context = context;
        this.callback = callback;
        this.query = query;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        Context context = this.context;
        NetworkResponseCallback callback = this.callback;

        HttpsURLConnection urlConnection = null;

        try {
            URL url = new URL(buildImageUrl().toString());
            urlConnection = (HttpsURLConnection) url.openConnection();

            // When core consent is recorded, the request carries the X-GUCE-EXEMPT header set to
            // 1.
            if (SearchSDKSettings.getCoreEuConsent(context)) {
                urlConnection.setRequestProperty("X-GUCE-EXEMPT", "1");
            }

            // The returned connection replaces the local one, so the finally disconnects whatever
            // addRequestHeaders hands back.
            urlConnection = Util.addRequestHeaders(urlConnection);

            int responseCode = urlConnection.getResponseCode();

            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    String stringResponse = Util.getStringResponse(
                            urlConnection.getInputStream());

                    @SuppressWarnings("SuspiciousNameCombination") SearchResponseData responseData = JsonResultParser.parseImageSearchResults
                            (stringResponse, MAX_IMAGES_PER_LOAD);

                    NetworkExecutor.getInstance().handleResponse(context, callback, responseData);
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    NetworkExecutor.getInstance().handleError(context, callback,
                            100, "404 from Image Endpoint");
                    break;
                default:
                    NetworkExecutor.getInstance().handleError(context, callback,
                            100, "Unhandled response code - " + urlConnection.getResponseCode());
            }
        } catch (JSONException e) {
            // 200 for parse failures and 100 for HTTP and connection errors, matching
            // AdImageCommand.
            NetworkExecutor.getInstance().handleError(context, callback,
                    200, "Exception parsing JSON");
        } catch (Exception e) {
            NetworkExecutor.getInstance().handleError(context, callback,
                    100, "Error connecting to server. Please try later.");
            Log.e("ImageCommand", "Exception - " + e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public final Uri buildImageUrl() {

        // The host locale from Util becomes the path segment before /i/view.
        Uri.Builder uriBuilder = Uri.parse(String.format("https://m.search.yahoo.com/v1.1/%s/i/view",
                Util.getBNHostLocale(context))).buildUpon();

        // Offset and page size are written as decimal strings; o=js, native=1 and voice=0 are
        // fixed on every request.
        uriBuilder.appendQueryParameter("p", query)
                .appendQueryParameter("o", "js")
                .appendQueryParameter("native", "1")
                .appendQueryParameter("b", String.valueOf(offset))
                .appendQueryParameter("vm", SearchSDKSettings.getSafeSearch(context))
                .appendQueryParameter("n", String.valueOf(MAX_IMAGES_PER_LOAD))
                .appendQueryParameter("voice", "0");

        /**
         * Add EuConsent, GDPR flag and other flags
         */
        uriBuilder.appendQueryParameter("euconsent", SearchSDKSettings.getEuConsent(context))
                .appendQueryParameter("gdpr", String.valueOf(SearchSDKSettings.getGdpr(context)))
                .appendQueryParameter("publisherType", String.valueOf(SearchSDKSettings.getPublisherType()))
                .appendQueryParameter("us_privacy", SearchSDKSettings.getCCPAConsent(context));

        // Extra parameters are appended last, after the consent flags.
        uriBuilder = Util.appendExtraParameters(context, uriBuilder);
        return uriBuilder.build();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
