/*
 * Fetches one ad from a fixed ad endpoint on the thread that runs it and hands the outcome to
 * NetworkExecutor. run builds the request address with buildAdUrl, sends it with the agent string
 * from getUserAgent, and on HTTP 200 parses the body into SearchResponseData for handleResponse. A
 * 404, any other status or any exception becomes a handleError call with code 100, except JSON
 * parse failures, which use 200. The connection is closed on every path.
 */
package com.yahoo.search.yhssdk.command;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;
import com.yahoo.search.yhssdk.settings.SearchSettings;
import com.yahoo.search.yhssdk.utils.Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

public class AdImageCommand implements Runnable {
    public final Context context;
    public final NetworkResponseCallback callback;

    public AdImageCommand(
            Context context,
            NetworkResponseCallback callback,
            String url) {

        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Lowers the priority of whatever thread executes this Runnable for the whole request.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        Context context = this.context;
        NetworkResponseCallback callback = this.callback;

        HttpsURLConnection urlConnection = null;

        try {
            URL url = new URL(buildAdUrl().toString());
            // The cast relies on the https address that buildAdUrl produces; a failing cast would
            // land in the generic catch as code 100.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", getUserAgent(context));

            // getResponseCode sends the request and blocks until the status line arrives.
            int responseCode = urlConnection.getResponseCode();

            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    String stringResponse = Util.getStringResponse(
                            urlConnection.getInputStream());

                    SearchResponseData responseData = JsonResultParser.parseGeminiAdResponse(stringResponse);

                    NetworkExecutor.getInstance().handleResponse(context, callback, responseData);
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    NetworkExecutor.getInstance().handleError(context, callback,
                            100, "404 from Ad Image Endpoint");
                    break;
                default:
                    NetworkExecutor.getInstance().handleError(context, callback,
                            100, "Unhandled response code - " + urlConnection.getResponseCode());
            }
        } catch (JSONException e) {
            // Parse failures report code 200, distinct from the 100 used for HTTP and connection
            // failures.
            NetworkExecutor.getInstance().handleError(context, callback,
                    200, "Exception parsing JSON");
        } catch (Exception e) {
            NetworkExecutor.getInstance().handleError(context, callback,
                    100, "Error connecting to server. Please try later.");
            Log.e("AdImageCommand", "Exception - " + e.getMessage());
        } finally {
            if (urlConnection != null) {
                // Disconnect runs on success and on every error path.
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Builds a semicolon-separated agent string; for package com.example.app at version 2.1 it
     * starts YMobile/1.0(com.example.app/2.1;Android/ followed by OS release, device,
     * manufacturer, model, an empty field, then height x width.
     */
    public String getUserAgent(Context context) {
        String appName = context.getApplicationContext().getPackageName();

        // Stays empty if the package lookup fails, so the agent string then has nothing after the
        // slash.
        String appVersion = "";
        try {
            PackageInfo pinfo = context.getApplicationContext().getPackageManager().
                    getPackageInfo(appName, 0);
            appVersion = pinfo.versionName;
        } catch (Exception e) {
            Log.e("AdImageCommand", "exception in retrieving pacakage info " + e.getMessage());
        }

        return new StringBuilder().append("YMobile/1.0(")
                .append(appName).append("/").append(appVersion)
                .append(";Android/").append(Build.VERSION.RELEASE)
                .append(";").append(android.os.Build.DEVICE)
                .append(";").append(android.os.Build.MANUFACTURER)
                .append(";").append(Build.MODEL)
                .append(";").append(";")
                .append(Util.getScreenHeight(context)).append("x").append(Util.getScreenWidth(context))
                .toString();

    }

    public final Uri buildAdUrl() {

        // All parameters are appended in order onto a fixed endpoint address.
        Uri.Builder uriBuilder  = Uri.parse("https://ads.flurry.com/nonSDK/v1/getAds.do").buildUpon();
        String adSpaceName = SearchSettings.getFlurryAdSpace();
        String apiKey = SearchSettings.getFlurryAdKey();

        // Fall back to the default ad space and key when none are configured
        if (adSpaceName == null || apiKey == null) {
            apiKey = "YOUR_FLURRY_API_KEY";
            adSpaceName = "Image SRP";
        }

        uriBuilder.appendQueryParameter("adSpaceName", adSpaceName);
        uriBuilder.appendQueryParameter("devicePlatform", "Android");
        uriBuilder.appendQueryParameter("apiKey", apiKey);
        uriBuilder.appendQueryParameter("osVersion", Build.VERSION.RELEASE);
        uriBuilder.appendQueryParameter("agentVersion", "100001");

        // requestId and deviceIdentifier are two separate random UUIDs, so each call sends fresh
        // values that differ from each other.
        String requestId = UUID.randomUUID().toString();

        uriBuilder.appendQueryParameter("requestId", requestId);
        uriBuilder.appendQueryParameter("userLanguage", Locale.getDefault().getLanguage());
        uriBuilder.appendQueryParameter("deviceIdentifier", UUID.randomUUID().toString());
        uriBuilder.appendQueryParameter("totalAds", "1");
        // Width and height go out as decimal strings through empty-string concatenation.
        uriBuilder.appendQueryParameter("screenWidth", "" + Util.getScreenWidth(context));
        uriBuilder.appendQueryParameter("screenHeight", "" + Util.getScreenHeight(context));
        return uriBuilder.build();
    }

}
