/*
 * Static holder for SDK configuration: key, secret, space id, dev flag and the preference fragment
 * provider, each a plain field with a getter and a setter and no validation. Values are
 * process-wide, so the setters must run before other code reads them. The two initClientMeta entry
 * points forward to the SearchSdkManager singleton.
 */
package com.yahoo.search.yhssdk;

import android.content.Context;

import com.yahoo.search.yhssdk.interfaces.ISearchPreferenceFragmentProvider;

public class YHSSearchSdk {

    private static String key;
    private static String secret;
    private static long spaceId;
    private static boolean isDev;
    private static ISearchPreferenceFragmentProvider searchPreferenceFragmentProvider;

    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        YHSSearchSdk.key = key;
    }

    public static String getSecret() {
        return secret;
    }

    public static void setSecret(String secret) {
        YHSSearchSdk.secret = secret;
    }

    public static long getSpaceId() {
        return spaceId;
    }

    public static void setSpaceId(long spaceId) {
        YHSSearchSdk.spaceId = spaceId;
    }

    public static boolean getIsDev() { return isDev; }

    public static void setIsDev(boolean isDev) { YHSSearchSdk.isDev = isDev; }

    public static ISearchPreferenceFragmentProvider getSearchPreferenceFragmentProvider() {
        return YHSSearchSdk.searchPreferenceFragmentProvider;
    }

    public static void setSearchPreferenceFragmentProvider(ISearchPreferenceFragmentProvider searchPreferenceFragmentProvider) { YHSSearchSdk.searchPreferenceFragmentProvider = searchPreferenceFragmentProvider; }

    /**
     * Starts the repeating network fetch of client meta; calling it again starts a second
     * independent loop.
     */
    public static void initClientMeta(Context context) {
        SearchSdkManager.getInstance().initClientMeta(context);
    }

    /**
     * Loads client meta from a JSON string instead of the network.
     */
    public static void initClientMeta(String json) {
        SearchSdkManager.getInstance().initClientMeta(json);
    }

}
