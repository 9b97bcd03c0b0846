/*
 * Sends one HTTPS POST for configuration data and hands the response stream to Transport.run().
 * openStream() reads identity from cookie data and settles the GUID and reason code on both this
 * transport and its ParameterProvider. It may rebuild that provider, builds the Cookie, X-YT and
 * If-None-Match headers, then writes the provider's JSON body and checks the status. The
 * connection is kept in a field so that close(), which run() calls in its finally block, can
 * disconnect it.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpTransport extends Transport {
    public static String userAgent;
    public HttpsURLConnection connection;
    public ParameterProvider parameters;
    public Context context;

    @Override
    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public InputStream openStream() throws IOException {
        Context c = context;
        URL url = new URL(endpoint);
        Uri uri = Uri.parse(endpoint);
        // start is taken before connecting, so mDuration covers the connect, the upload and the
        // wait for the status.
        long start = System.currentTimeMillis();
        connection = (HttpsURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        connection.setReadTimeout(10000 /* milliseconds */);
        connection.setConnectTimeout(15000 /* milliseconds */);
        connection.setRequestMethod("POST");

        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("x-request-id", UUID.randomUUID().toString());

        connection.setDoInput(true);
        connection.setDoOutput(true);
        JSONObject yuidMap = IOUtils.readYUIDMapping();
        if (yuidMap == null) {
            yuidMap = new JSONObject();
        }

        BCookieProvider bCookieProvider = BCookieProviderFactory.getDefault(c);
        ParameterProvider.ResponseType responseType = parameters.getResponseType();
        NetworkRequestType networkRequestType = parameters.getNetworkRequestType();
        // ALL requests use the cached cookie data and other types fetch it fresh. Either way, its
        // cookie store is used only when the ParameterProvider has none.
        CookieData cookieData = ParameterProvider.ResponseType.ALL.equals(responseType) ?
                bCookieProvider.getCachedCookieData() : bCookieProvider.getCookieData();
        CookieStore cookieStore = parameters.getCookieStore() != null ? parameters.getCookieStore() : cookieData.cookieStore;

        // Order matters: the GUID and reason code are settled here and pushed into parameters
        // before getBody() runs. A reason code already set on this transport wins over the
        // provider's, and the GUID comes from cookie data only when none was set.
        if (Utils.isEmpty(mGUID)) {
            mGUID = cookieData.guid;
        }
        String reasoncode = getReasonCode();
        mReasonCode = !Utils.isEmpty(reasoncode) ? reasoncode : parameters.getReasonCode();
        Log.d("YCONFIG", "reasonCode:" + mReasonCode);
        parameters.setReasonCode(mReasonCode);
        parameters.setGuid(mGUID);

        // With no device id in the provider, it is rebuilt from cookie data. The advertiser id
        // takes advertiserId, else amazonAdvertiserId, skipping blank or all-zero values, else an
        // empty string. The ALL branch uses the constructor that leaves cookieStore and
        // networkRequestType null. guid is set again because a new provider starts without one.
        if (Utils.isEmpty(parameters.getDI())) {
            List<SdkInfo> sdkInfo = parameters.getSdkInfo();
            String lastChangeIndex = parameters.getLatestChangeIndex();
            Hashtable<String, String> filterData = parameters.getFilterData();
            String adv = Utils.isEmpty(cookieData.advertiserId) || "00000000-0000-0000-0000-000000000000".equals(cookieData.advertiserId)
                    ? Utils.isEmpty(cookieData.amazonAdvertiserId) || "00000000-0000-0000-0000-000000000000".equals(cookieData.amazonAdvertiserId) ? "" : cookieData.amazonAdvertiserId
                    : cookieData.advertiserId;
            parameters = ParameterProvider.ResponseType.ALL.equals(responseType)
                    ? new ParameterProvider(context, sdkInfo, responseType, cookieData.deviceId, lastChangeIndex, filterData,
                    adv, cookieData.androidId, mReasonCode)
                    : new ParameterProvider(context, sdkInfo, cookieData.deviceId, lastChangeIndex, filterData,
                    adv, cookieData.androidId, cookieStore, networkRequestType, mReasonCode);
            parameters.setGuid(mGUID);
        }

        // A forced mail refresh copies each cookie into a new store. Y and T are kept as they are,
        // BX is renamed to B on .yahoo.com, and cookies already on yahoo.com or a subdomain stay
        // unchanged. All others are rescoped to .yahoo.com. The source store, whether the
        // provider's or the cookie data's, is then emptied.
        if (NetworkRequestType.MAIL_FORCE_REFRESH.equals(networkRequestType)) {
            CookieManager cookieManager = new CookieManager();
            CookieStore oldStore = cookieManager.getCookieStore();
            for (HttpCookie cookie : cookieStore.getCookies()) {
                String n = cookie.getName();
                String d = cookie.getDomain() == null ? "" : cookie.getDomain();
                if ("Y".equalsIgnoreCase(n) || "T".equalsIgnoreCase(n)) {
                    oldStore.add(null, cookie);
                } else if ("BX".equals(n)) {
                    oldStore.add(null, Utils.generateHTTPCookieObject("B", cookie.getValue(), ".yahoo.com", cookie.getSecure(), cookie.getMaxAge()));
                } else if ("yahoo.com".equalsIgnoreCase(d) || d.endsWith(".yahoo.com")) {
                    oldStore.add(null, cookie);
                } else {
                    oldStore.add(null, Utils.generateHTTPCookieObject(n, cookie.getValue(), ".yahoo.com", cookie.getSecure(), cookie.getMaxAge()));
                }
            }
            cookieStore.removeAll();
            cookieStore = oldStore;
        }

        mCookieHeader = Utils.generateSortedCookieHeader(cookieStore, uri);

        // The SHA-1 of the header is recorded only for requests other than a forced mail refresh.
        if (!NetworkRequestType.MAIL_FORCE_REFRESH.equals(networkRequestType)) {
            Utils.recordCookieHeader(Utils.toSHA1(mCookieHeader), c);
        }
        String etag = "";
        boolean hasY = false;
        boolean hasT = false;
        for (HttpCookie cookie : cookieStore.getCookies()) {
            if (cookie.getName().equalsIgnoreCase("Y")) {
                hasY = true;
                mYUID = Utils.getYUID(cookie.getValue());
                etag = yuidMap.optString(Utils.toSHA1(mYUID));
            }
            if (cookie.getName().equalsIgnoreCase("T")) {
                hasT = true;
            }
        }
        // X-YT tells which login cookies are present: 0 for neither, 1 for Y only, 2 for T only, 3
        // for both. For example, a store holding only Y sends "1".
        String xyt = "0";
        if (hasY && !hasT) {
            xyt = "1";
        } else if (!hasY && hasT) {
            xyt = "2";
        } else if (hasY && hasT) {
            xyt = "3";
        }

        // The ETag is looked up in the YUID map by the SHA-1 of the YUID. With no Y cookie and no
        // YUID, the map's "default" entry is used, and an empty result sends no If-None-Match.
        if (Utils.isEmpty(etag) && Utils.isEmpty(mYUID)) {
            etag = yuidMap.optString("default");
        }
        if (!Utils.isEmpty(etag)) {
            connection.setRequestProperty("If-None-Match", etag);
        }
        connection.setRequestProperty("X-YT", xyt);
        connection.setRequestProperty("Cookie", mCookieHeader);
        OutputStream os = connection.getOutputStream();
        BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        wr.write(parameters.getBody());
        wr.close();
        os.close();

        int responseCode = connection.getResponseCode();
        mResponseCode = responseCode;
        mDuration = System.currentTimeMillis() - start;
        mRequestId = connection.getHeaderField("x-request-id");
        mEtag = connection.getHeaderField("Etag");
        // Both 200 and 304 return the body stream, so callers tell them apart through
        // getResponseCode(). Any other status becomes an IOException, which run() records as an IO
        // error.
        if (responseCode == HttpsURLConnection.HTTP_OK || responseCode == HttpsURLConnection.HTTP_NOT_MODIFIED) {
            return connection.getInputStream();
        }
        throw new IOException("Server response code is " + responseCode);
    }
}
