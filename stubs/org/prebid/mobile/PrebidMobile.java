// Stand-in for the Prebid Mobile SDK (header bidding): no Prebid server is reached, no bids are made.
package org.prebid.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.prebid.mobile.api.data.InitializationStatus;
import org.prebid.mobile.rendering.listeners.SdkInitializationListener;

import java.util.HashMap;

public class PrebidMobile {

    private static String prebidServerAccountId = "";
    private static boolean pbsDebug;
    private static boolean disableStatusCheck;
    private static boolean shareGeoLocation;
    private static HashMap<String, String> customHeaders = new HashMap<>();
    private static int creativeFactoryTimeout;
    private static int timeoutMillis;

    private PrebidMobile() {
    }

    public static void setPrebidServerAccountId(String accountId) {
        prebidServerAccountId = accountId;
    }

    public static String getPrebidServerAccountId() {
        return prebidServerAccountId;
    }

    public static void setPbsDebug(boolean debug) {
        pbsDebug = debug;
    }

    public static void setDisableStatusCheck(boolean disable) {
        disableStatusCheck = disable;
    }

    public static void setShareGeoLocation(boolean share) {
        shareGeoLocation = share;
    }

    public static void setCustomHeaders(HashMap<String, String> headers) {
        customHeaders = headers;
    }

    public static void setCreativeFactoryTimeout(int timeout) {
        creativeFactoryTimeout = timeout;
    }

    public static void setTimeoutMillis(int timeout) {
        timeoutMillis = timeout;
    }

    /**
     * There is no Prebid server here: the listener hears FAILED, on the main thread.
     */
    public static void initializeSdk(Context context, String serverUrl, final SdkInitializationListener listener) {
        // The context and serverUrl are not used here. In the Prebid SDK, initialization sets
        // itself up from the context and checks the server before it reports a status to the
        // listener.
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InitializationStatus status = InitializationStatus.FAILED;
                status.setDescription("No Prebid server in this build");
                listener.onInitializationComplete(status);
            }
        });
    }
}
