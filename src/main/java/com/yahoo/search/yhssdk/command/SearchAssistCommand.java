/*
 * Fetches search assist suggestions for one query as a Runnable. run builds the request URI from
 * the meta-derived endpoint, result count and crumb, plus the history and precise-location
 * settings. It opens an HTTPS connection with the shared headers and parses a 200 body into
 * SearchAssistData through JsonResultParser. Success, 404, any other status or an exception each
 * posts a callback through NetworkExecutor, and the connection is disconnected in finally.
 */
package com.yahoo.search.yhssdk.command;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.yahoo.search.yhssdk.SearchSdkManager;
import com.yahoo.search.yhssdk.data.MetaData;
import com.yahoo.search.yhssdk.data.SearchAssistData;
import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.utils.LocationHelper;
import com.yahoo.search.yhssdk.utils.Util;

import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class SearchAssistCommand implements Runnable {
    private final Context context;
    private final NetworkResponseCallback callback;
    private final String query;
    private String logTag = SearchAssistCommand.class.getSimpleName();
    /**
     * Set only in buildUrl when precise location is on; otherwise it stays null and is passed to
     * the result parser as null.
     */
    private Location location;

    public SearchAssistCommand(Context context, NetworkResponseCallback callback, String query) {
        this.context = context;
        this.callback = callback;
        this.query = query;
    }

    /**
     * The command parameter is left out for a null query. The result count and crumb are read from
     * SearchSdkManager at build time, so they reflect whatever meta is stored then.
     */
    private Uri buildUrl() {
        final Uri.Builder builder = Uri.parse(
                String.format(SearchSdkManager.getInstance().getGossipEndpoint(), Util.getCountryCode(context).toLowerCase())
        ).buildUpon();
        if (query != null) {
            builder.appendQueryParameter("command", query);
        }
        builder.appendQueryParameter("output", "sd1")
                .appendQueryParameter("appid", "mobilesdk")
                .appendQueryParameter("nresults", String.valueOf(SearchSdkManager.getInstance().getGossipResultCount()));
        // Whole seconds: 12345678 ms gives 12345.
        builder.appendQueryParameter("t_stmp", String.valueOf(System.currentTimeMillis() / 1000));
        builder.appendQueryParameter("", "YOUR_APP_KEY");
        builder.appendQueryParameter("spaceid", "1197805705L");
        builder.appendQueryParameter("mtestid", "SA_123");

        //Preferences
        builder.appendQueryParameter("f", isSuggestHistoryEnabled() ? "1" : "0");
        boolean isPreciselocationEnabled = SearchSDKSettings.getPreciseGeoLocation(context);
        // ll puts longitude first, then latitude, joined by a comma; if LocationHelper returns
        // null, the dereference throws and run reports the generic connection error.
        if (isPreciselocationEnabled) {
            location = LocationHelper.getInstance(context).getLocation();
            builder.appendQueryParameter("ll", location.getLongitude() + "," + location.getLatitude());
        }
        builder.appendQueryParameter(".crumb", SearchSdkManager.getInstance().getGossipResultCrumb());

       return builder.build();
    }

    public String getQuery() {
        return query;
    }

    private boolean isSuggestHistoryEnabled() {
        return SearchSDKSettings.getSearchHistoryEnabled(context);
    }

    @Override
    public void run() {
        // Lowers the priority of whichever thread runs this, and the change stays on that thread
        // for later tasks.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        HttpsURLConnection conn = null;

        try {
            final URL url = new URL(buildUrl().toString());
            conn = (HttpsURLConnection) url.openConnection();
            // addRequestHeaders returns the connection to use, so reassigning keeps conn pointing
            // at the one disconnected in finally.
            conn = Util.addRequestHeaders(conn);
            switch(conn.getResponseCode()) {

                case HttpsURLConnection.HTTP_OK:

                    String connectionResponse = Util.getStringResponse(conn.getInputStream());
                    ArrayList<SearchAssistData> searchAssistDataArrayList = JsonResultParser.parseSearchSuggestResults(location, connectionResponse);
                    MetaData metaData = new MetaData(300);
                    SearchResponseData responseObj = new SearchResponseData(metaData, searchAssistDataArrayList);

                    NetworkExecutor.getInstance().handleResponse(context, callback, responseObj);
                    break;

                case HttpsURLConnection.HTTP_NOT_FOUND:
                    NetworkExecutor.getInstance().handleError(context, callback, 100, "404 from SA Endpoint");
                    break;

                default:
                    // Reads the status again for the message, so a 500 gives "Unhandled response
                    // code - 500", still with error code 100.
                    NetworkExecutor.getInstance().handleError(context, callback, 100, "Unhandled response code - " + conn.getResponseCode());

            }
        } catch (Exception e) {

            // Errors from building the URL, connecting, reading or parsing all get code 100 and
            // one fixed message; the actual cause goes only to the log.
            NetworkExecutor.getInstance().handleError(context, callback, 100, "Error connecting to server. Please try later.");
            Log.e(logTag, "Exception - " + e.getMessage());

        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
