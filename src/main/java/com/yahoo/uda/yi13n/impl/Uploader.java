/*
 * Turns file-upload requests from the TransferManager into FileUploadJob tasks scheduled on this
 * actor. forceRefresh prepares HTTPS, the endpoint URL and the user agent, doing that work only on
 * its first call. Cookie updates arrive through onCookieChanged and are stored by a task on the
 * actor queue.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.newyi13n.R;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.DataCapsuleBase;
import com.yahoo.uda.yi13n.internal.FileToBeUploadedData;
import com.yahoo.uda.yi13n.internal.Observer;
import com.yahoo.uda.yi13n.internal.Utils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class Uploader extends ProviderBase implements Observer.OnDataChangeObserver, BCookieProvider.OnCookieChangeObserver {
    public static final String TAG = Uploader.class.getSimpleName();

    /**
     * Set once forceRefresh has built the URL and the user agent; later calls skip that work.
     */
    public boolean initialized = false;
    /**
     * Chooses the delay of each FileUploadJob: 0 ms when true, 5000 ms when false.
     */
    public boolean uploadImmediately = true;
    /**
     * Built in forceRefresh. Its yhlBTMS value is the time of that first call and does not change
     * afterwards.
     */
    public String yqlUrl;
    public String userAgent;
    public int attemptCount = 1;
    public boolean vNodeDataProviderFlag;

    public final VNodeDataProvider vNodeDataProvider;
    public final BCookieProvider bCookieProvider;
    public CookieData cookieData;

    public Uploader(QueueBase queue, Properties properties, Context context,
                    VNodeDataProvider vNodeDataProvider, BCookieProvider bCookieProvider) {
        super(TAG, queue, properties, context);
        this.vNodeDataProvider = vNodeDataProvider;
        this.bCookieProvider = bCookieProvider;
    }

    /**
     * Overrides the base refresh to do one-time setup instead of calling updateData, then always
     * reports 0.
     */
    @Override
    public void forceRefresh(final Callback.ForceRefreshCallback refreshCallback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    try {
                        // Used for HTTPS calls
                        SSLContext sslContext = SSLContext.getInstance("TLS");
                        // Passing nulls makes the TLS context use the platform's default key and
                        // trust managers. The process-wide default factory of HttpsURLConnection
                        // is then replaced; failures are logged and setup continues.
                        sslContext.init(null, null, null);
                        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                    } catch (NoSuchAlgorithmException e) {
                        Logger.e(TAG, "Https initialization error", e);
                    } catch (KeyManagementException e) {
                        Logger.e(TAG, "Https initialization error", e);
                    } catch (Exception e) {
                        Logger.e(TAG, "Https initialization error", e);
                    }

                    // Host choice: staging or debug mode uses the staging host; manual mode uses
                    // the __overridable_yql_server property and falls back to production when it
                    // is empty; any other mode uses production. With no devmode, the mode becomes
                    // PROD with the production host.
                    String devMode = mProperties.getProperty("devmode");

                    String yqlHost;

                    //Figure out the yql host used by the server endpoint
                    if (devMode != null) {
                        if (devMode.equals(YI13N.DevMode.STAGING.toString()) || devMode.equals(YI13N.DevMode.DEBUG.toString())) {
                            yqlHost = "udc-staging.yahoo.com";
                        } else if (devMode.equals(YI13N.DevMode.MANUAL.toString())) {
                            //read in the overridable yql host, use production if not specified
                            final String YI13N_OVERRIDABLE_YQL_SERVER = "__overridable_yql_server";
                            yqlHost = mProperties.getProperty(YI13N_OVERRIDABLE_YQL_SERVER);
                            if (Utils.isEmpty(yqlHost)) {
                                Logger.e(TAG, "Invalid setting for YI13N.OVERRIDABLE_YQL_SERVER.  Must be non-null and non-empty string.  Setting YQL destination as production.");
                                yqlHost = "analytics.query.yahoo.com";
                            }
                        } else {
                            yqlHost = "analytics.query.yahoo.com";
                        }
                    } else {
                        devMode = YI13N.DevMode.PROD.toString();
                        yqlHost = "analytics.query.yahoo.com";
                    }

                    //read in the host from resource
                    String configandOverridedYqlHost = mContext.getString(R.string.ANALYTICS_ENDPOINT_URL);
                    // A non-empty ANALYTICS_ENDPOINT_URL resource overrides every devmode choice
                    // above.
                    if (!Utils.isEmpty(configandOverridedYqlHost)) {
                        Logger.d(TAG, "yql host is set to" + configandOverridedYqlHost);
                        yqlHost = configandOverridedYqlHost;
                    }

                    StringBuilder ub = new StringBuilder(256);
                    ub.append("https://")
                            .append(yqlHost).append("/v1/public/yql")
                            .append("?format=json&yhlCompressed=true");
                    ub.append("&yhlClient=app");
                    ub.append("&yhlBTMS=" + System.currentTimeMillis());
                    ub.append("&yhlURLEncoded=0");
                    // Carries the devmode string, which is PROD's string when no devmode was set.
                    // Only MANUAL adds debug=true and diagnostics=true below.
                    ub.append("&yhlEnv=").append(devMode);
                    ub.append("&yhlVer=1");
                    if (YI13N.DevMode.MANUAL.toString().equals(devMode)) {
                        ub.append("&debug=true&diagnostics=true");
                    }
                    ub.append("&yi13nVer=version");

                    yqlUrl = ub.toString();
                    Logger.d(TAG, "YQL URL is " + yqlUrl);

                    userAgent = Utils.getUserAgent(mProperties, mContext);

                    initialized = true;
                }

                if (refreshCallback != null) {
                    refreshCallback.onCompleted(0);
                }
            }
        });
    }

    /**
     * Only TransferManager requests are accepted. The type check and cast run in the caller's
     * call, and the job is scheduled from a queued task with the file name and the retry count the
     * TransferManager passed along.
     */
    @Override
    public void onReceived(final ProviderBase caller, final DataCapsuleBase data) {
        if (caller instanceof TransferManager) {
            Logger.d(TAG, "New mission comes for uploader");
            final FileToBeUploadedData fileDataToBeUploaded = (FileToBeUploadedData)data;
            Logger.d(TAG, "Begin transferrring file" + fileDataToBeUploaded.mFileName);
            runAsync(new Runnable() {
                @Override
                public void run() {
                    if (uploadImmediately) {
                        runAfter(new FileUploadJob(Uploader.this, fileDataToBeUploaded.mFileName, Uploader.this, fileDataToBeUploaded.mRetryCounter), 0L);
                    } else {
                        runAfter(new FileUploadJob(Uploader.this, fileDataToBeUploaded.mFileName, Uploader.this, fileDataToBeUploaded.mRetryCounter), 5000L);
                    }
                }
            });
        } else {
            Logger.e(TAG, "Unknown notification received");
        }
    }

    // BCookieProvider.OnCookieChangeObserver

    @Override
    public void onCookieChanged(BCookieProvider provider, final CookieData data) {
        // Stored by a queued task; a null cookie keeps the previous value, but the refresh is
        // still logged.
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    Uploader.this.cookieData = data;
                }
                Logger.d(TAG, "Cookie data has been refreshed");
            }
        });
    }
}
