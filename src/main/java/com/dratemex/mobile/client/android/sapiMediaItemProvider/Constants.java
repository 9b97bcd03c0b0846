/*
 * Shared string constants for media item requests: header and field names, status strings, error
 * codes and lookup keys. Each value is used as exact text wherever it is read, so editing one
 * changes that text everywhere.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * @suppress
 */
@InternalApi
public class Constants {
    public static final String ERROR = "error";
    public static final String SKT_HEADER = "skt";

    public static final String GEO_POSITION = "Geo-Position";
    public static final String AXID_DATA = "axids";
    public static final String LATENCY = "Latency";
    public static final String USER_AGENT = "User-Agent";
    public static final String COOKIE = "Cookie";
    public static final String DATA_CONTEXT = "Data-Context";

    // SAPI specific strings
    public static final String SAPI_OK = "100";
    public static final String SAPI_OK_MSG = "ready";

    // MISC
    public static final String DUMMY_SAPI_URL = "https://placeholder.com/";
    public static final String M3U8_EXTN = ".m3u8?";

    public static final String NOAD = "noad";
    public static final String DEFAULT_ERROR = "default_error";
    public static final String THIRD_PARTY_NO_AD = "third_party_no_ad";

    // Keys for lookups
    public static final String KEY_VIDEO_SESSION_ID = "videoSessionId";
    /**
     * Like the video session key above, this is read by SapiUrlBuilder from the item's custom info
     * map. A non-empty value is sent as the plid query parameter, and the video session value as
     * ps.
     */
    public static final String KEY_PLAYER_SESSION_ID = "playerSessionId";
}
