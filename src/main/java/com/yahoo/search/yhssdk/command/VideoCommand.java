/*
 * Fetches one page of video search results for a query and passes either the parsed data or an
 * error to the callback. The caller sets the page start with setOffset before run. buildRequestUri
 * sends it as b, together with the page size, the safe search setting and the consent settings,
 * and then lets Util.appendExtraParameters add more. run opens an HTTPS connection, adds headers,
 * and sends a 200 body through JsonResultParser.parseVideoSearchResults to
 * NetworkExecutor.handleResponse. A JSONException is reported with code 200, and every other
 * failure with code 100.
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

public class VideoCommand implements Runnable {

    /**
     * Sent as n on every request.
     */
    public static final int MAX_VIDEOS_PER_LOAD = 10;

    public final NetworkResponseCallback callback;
    public final Context context;
    public final String query;
    /**
     * Defaults to 0 and is sent unchanged as b, so a command whose offset was never set asks for
     * the page that starts at 0.
     */
    public int offset;


    public VideoCommand(Context context, NetworkResponseCallback callback, String query) {
        this.context = context;
        this.callback = callback;
        this.query = query;
    }

    public final Uri buildRequestUri() {
        // The path segment after v1.1 is whatever Util.getBNHostLocale returns, inserted through
        // %s.
        Uri.Builder builder = Uri.parse(String.format("https://m.search.yahoo.com/v1.1/%s/v/play", Util.getBNHostLocale(context))).buildUpon();
        builder.appendQueryParameter("p", query)
                .appendQueryParameter("o", "js")
                .appendQueryParameter("native", "1")
                .appendQueryParameter("b", String.valueOf(offset))
                .appendQueryParameter("vm", SearchSDKSettings.getSafeSearch(context))
                .appendQueryParameter("n", String.valueOf(MAX_VIDEOS_PER_LOAD))
                .appendQueryParameter("voice", "0");

        builder.appendQueryParameter("euconsent", SearchSDKSettings.getEuConsent(context));
        builder.appendQueryParameter("gdpr", String.valueOf(SearchSDKSettings.getGdpr(context)));
        builder.appendQueryParameter("publisherType", String.valueOf(SearchSDKSettings.getPublisherType()));
        builder.appendQueryParameter("us_privacy", SearchSDKSettings.getCCPAConsent(context));

        // Util.appendExtraParameters receives the builder after all the fixed parameters are in
        // place, and the builder it returns is the one that gets built.
        return Util.appendExtraParameters(context,builder).build();
    }

    @Override
    public void run() {
        NetworkResponseCallback callback = this.callback;
        Context context = this.context;
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(buildRequestUri().toString());
            connection = (HttpsURLConnection) url.openConnection();
            // This header is set before Util.addRequestHeaders, which is given the connection and
            // returns the connection used from then on.
            if (SearchSDKSettings.getCoreEuConsent(context)) {
                connection.setRequestProperty("X-GUCE-EXEMPT","1");
            }
            connection = Util.addRequestHeaders(connection);
            // A 403 has no case of its own here and falls to default.
            switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    SearchResponseData data = JsonResultParser.parseVideoSearchResults(Util.getStringResponse(connection.getInputStream()));
                    NetworkExecutor.getInstance().handleResponse(context, callback, data);
                    break;

                case HttpURLConnection.HTTP_NOT_FOUND:
                    NetworkExecutor.getInstance().handleError(context, callback, 100, "404 from Video Endpoint");
                    break;

                default:
                    NetworkExecutor.getInstance().handleError(context, callback, 100, "Unhandled response code - " + connection.getResponseCode());
                    break;
            }
        } catch (JSONException ex1) {
            NetworkExecutor.getInstance().handleError(context, callback, 200, "Exception parsing JSON");
        } catch (Exception ex2) {
            // The callback gets a fixed message. The exception's own message goes only to the log.
            NetworkExecutor.getInstance().handleError(context, callback, 100, "Error connecting to server. Please try later.");
            Log.e("VideoCommand", "Exception - " + ex2.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Must be called before run to have any effect, because buildRequestUri reads offset when run
     * starts.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }
}
