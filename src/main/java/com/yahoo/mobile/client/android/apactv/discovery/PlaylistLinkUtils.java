/*
 * Builds app deep links and opens them through the web-browser library's link interceptor, which
 * turns a link into launch data that is then consumed against the given activity.
 */
package com.yahoo.mobile.client.android.apactv.discovery;

import android.app.Activity;

import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration;
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchDataKt;

public class PlaylistLinkUtils {

    public static void startCardListChannelPlayList(Activity activity, String rowId, String id) {
        // The row id becomes the last path segment and the id becomes the fragment, e.g. rowId
        // "r1" and id "c2" give ".../channelplaylist/r1#c2".
        String link = "apactv://listing/cardlist/channelplaylist/"+rowId + "#" + id;
        startForLink(activity,link);
    }

    public static void startForLink(Activity activity, String link) {
        // A null activity silently does nothing.
        if (activity == null) {
            return;
        }
        AbuWebBrowserConfiguration configuration = AbuWebBrowserConfiguration.INSTANCE;
        LaunchDataKt.consume(configuration.getLinkInterceptor().getLaunchData(activity,link, null), activity);
    }

}
