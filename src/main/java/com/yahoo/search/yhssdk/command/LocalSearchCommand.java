/*
 * Sends one local search request and passes either the parsed result or an error to the supplied
 * callback. run builds the URL with buildRequestUri, opens an HTTPS connection, adds the auth,
 * location, cookie and device headers with addRequestHeaders, and then branches on the HTTP
 * status. A 200 body is parsed by JsonResultParser.parseLocalData and passed to
 * NetworkExecutor.handleResponse. Every other status, and any exception, goes to
 * NetworkExecutor.handleError with code 100. Both builder methods reload lastLocation from
 * LocationManager, so the field holds the location that was read most recently.
 */
package com.yahoo.search.yhssdk.command;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.data.SearchQuery;
import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.utils.LocalUtils;
import com.yahoo.search.yhssdk.utils.LocationManager;
import com.yahoo.search.yhssdk.utils.Util;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class LocalSearchCommand implements Runnable {

    /**
     * The locale is fixed inside the path and is not taken from the device.
     */
    private static final String STR_BASE_URL = "https://m.search.yahoo.com/v1.1/en-US/l";

    /**
     * These are the header names that addRequestHeaders sets, and the text pieces joined into the
     * X-Boss-Auth value.
     */
    private static final String STR_BOSS_AUTH = "X-Boss-Auth";
    private static final String STR_GEO_POSITION = "Geo-Position";
    private static final String STR_COOKIES = "Cookie";
    private static final String STR_DEVICE_ID = "DeviceID";
    private static final String STR_TOKEN_ID = "token id=";
    private static final String STR_TOKEN = ", token=";
    private static final String STR_TIMESTAMP = ", ts=";
    private static final String TAG = "LocalSearchCommand";

    /**
     * Sent as n. Because begin is always 1, each request asks for the first 20 results.
     */
    public static final int MAX_ITEMS_PER_LOAD = 20;

    public final NetworkResponseCallback callback;
    public final Context context;
    public final SearchQuery searchQuery;
    /**
     * Public, and overwritten in both buildRequestUri and addRequestHeaders. It is null when
     * LocationManager returns no location.
     */
    public Location lastLocation;



    //Constructor
    public LocalSearchCommand(Context context, NetworkResponseCallback callback, SearchQuery searchQuery) {
        this.context = context;
        this.callback = callback;
        this.searchQuery = searchQuery;
    }

    /**
     * Reads the consent and publisher values from SearchSDKSettings on every call. Uri.Builder
     * encodes each value, so the query text needs no escaping here.
     */
    public final Uri buildRequestUri(){
        Uri.Builder builder = Uri.parse(STR_BASE_URL).buildUpon();

        builder.appendQueryParameter("format", "json");
        builder.appendQueryParameter("stx",searchQuery.getQueryString());
        builder.appendQueryParameter("begin", "1"); //offset from first item.
        builder.appendQueryParameter("n", String.valueOf(MAX_ITEMS_PER_LOAD));
        builder.appendQueryParameter("csz","na");
        lastLocation = LocationManager.getInstance(context).getLastLocation();
        // lat and lon are added only when precise geolocation is enabled and a last location
        // exists. In every other case the query has no coordinates.
        if(SearchSDKSettings.getPreciseGeoLocation(context))
        {
            if(lastLocation != null) {
                builder.appendQueryParameter("lat", String.valueOf(lastLocation.getLatitude()));
                builder.appendQueryParameter("lon", String.valueOf(lastLocation.getLongitude()));
            }
        }
        builder.appendQueryParameter("euconsent", SearchSDKSettings.getEuConsent(context));
        builder.appendQueryParameter("gdpr", String.valueOf(SearchSDKSettings.getGdpr(context)));
        builder.appendQueryParameter("publisherType", String.valueOf(SearchSDKSettings.getPublisherType()));
        builder.appendQueryParameter("us_privacy", SearchSDKSettings.getCCPAConsent(context));

        return  builder.build();
    }

    /**
     * Sets headers on the connection it is given and returns that same connection. Every header is
     * set inside the null check, so if either resource string is null the connection gets no
     * headers at all.
     */
    public HttpsURLConnection addRequestHeaders(HttpsURLConnection connection){
        StringBuilder builder = new StringBuilder("");

        //first need to find out whether the id and secret are available in the strings or not.
        String strTokenId = context.getResources().getString(R.string.yssdk_local_ice);
        String strTokenSecret = context.getResources().getString(R.string.yssdk_local_cream);

        if(strTokenId!=null && strTokenSecret!=null) {
            builder.append(STR_TOKEN_ID + "\"" + strTokenId + "\"");
            String hashedKeysString = "";
            // The token is an MD5 of the combined HMAC of the id and secret followed by a
            // timestamp; the same timestamp is sent in the ts field.
            String timeStamp = LocalUtils.getTimeStamp();
            hashedKeysString += LocalUtils.getMD5(LocalUtils.calculateRFC2104HMAC(context.getResources().getString(R.string.yssdk_local_ice), context.getResources().getString(R.string.yssdk_local_cream)) + timeStamp);
            builder.append(STR_TOKEN + "\"" + hashedKeysString + "\"");
            builder.append(STR_TIMESTAMP + "\"" + timeStamp + "\"");
            // The value has the form token id="…", token="…", ts="…", with each part in double
            // quotes.
            connection.setRequestProperty(STR_BOSS_AUTH, builder.toString());
            // The header is added only when core EU consent is true. Otherwise it is left out, not
            // set to 0.
            if(SearchSDKSettings.getCoreEuConsent(context)){
                connection.setRequestProperty("X-GUCE-EXEMPT", "1");
            }
            lastLocation = LocationManager.getInstance(context).getLastLocation();
            if(null != lastLocation) {
                double longitude = lastLocation.getLongitude();
                double latitude = lastLocation.getLatitude();
                // A value of exactly 0 for either coordinate skips the header. For latitude 37.5
                // and longitude -122.1, the value is "37.5; -122.1 epu=100".
                if (longitude != 0 && latitude != 0) {
                    String geoTag = latitude + "; " + longitude + " epu=100";
                    connection.setRequestProperty(STR_GEO_POSITION, geoTag);
                }
            }
            // The cookie and device id headers are set only when the auth header is set.
            connection.setRequestProperty(STR_COOKIES, Util.getCookies());
            connection.setRequestProperty(STR_DEVICE_ID, Util.getDeviceId(context));
        }
        return connection;
    }

    @Override
    public void run() {
        // Sets whichever thread calls run to background priority before any network work starts.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(buildRequestUri().toString());
            Log.d(TAG, "Local url - " + url);
            // The cast relies on the URL being https, which STR_BASE_URL is. If the cast fails,
            // the catch block handles it.
            connection = (HttpsURLConnection) url.openConnection();
            connection = addRequestHeaders(connection);
                // getResponseCode sends the request and waits for the status. Every header must be
                // set before this call, because request properties cannot be changed once the
                // connection is made.
                switch (connection.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                        // Parse errors have no catch of their own, so they reach the general catch
                        // and are reported with code 100.
                        SearchResponseData data = JsonResultParser.parseLocalData(Util.getStringResponse(connection.getInputStream()));
                        NetworkExecutor.getInstance().handleResponse(context, callback, data);
                        break;

                    case HttpURLConnection.HTTP_NOT_FOUND:
                        NetworkExecutor.getInstance().handleError(context, callback, 100, "404 from Local Endpoint");
                        break;

                    case HttpURLConnection.HTTP_FORBIDDEN:
                        NetworkExecutor.getInstance().handleError(context, callback, 100, "403 from Local Endpoint");
                        break;
                    default:
                        NetworkExecutor.getInstance().handleError(context, callback, 100, "Unhandled response code - " + connection.getResponseCode());
                        break;
                }
        } catch (Exception ex) {
            // A bad URL, an I/O error or a parse error all end up here. The message passed to the
            // callback comes from getMessage, which can be null.
            Log.e(TAG, "Exception - " + ex.getMessage());
            NetworkExecutor.getInstance().handleError(context, callback, 100, "Exception - " + ex.getMessage());
        }finally {
            // Disconnect runs after success and after failure. The connection is null only when
            // the URL could not be built or openConnection failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
