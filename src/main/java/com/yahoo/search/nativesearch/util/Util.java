/*
 * Static helpers for the search SDK. They build and store the "fr" value, assemble HTTP headers
 * and cookie strings for card and web view requests, add query parameters to SearchQuery objects,
 * and parse search-assist JSON. They also send taps to the dialer, a maps app, a browser tab or
 * the mini web view. Two static fields carry state between calls: the user agent, fetched once,
 * and the last parsed gprid. Both header builders route through putRequestHeaders.
 * appendSearchHistoryParam runs appendQueryParams first and then overwrites some of its keys, so
 * that order must hold.
 */
package com.yahoo.search.nativesearch.util;

import com.yahoo.search.nativesearch.meta.ClientMetaStore;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.webkit.WebViewCompat;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.search.nativesearch.Constants;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.config.ConfigPreferences;
import com.yahoo.search.nativesearch.config.VmConfig;
import com.yahoo.search.nativesearch.data.CCPAController;
import com.yahoo.search.nativesearch.data.GdprController;
import com.yahoo.search.nativesearch.data.SearchAssistData;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper;
import com.yahoo.search.nativesearch.interfaces.IUrlHandler;
import com.yahoo.search.nativesearch.interfaces.IUserAgentProvider;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.settings.NSSDKSettings;
import com.yahoo.search.nativesearch.ui.activity.SearchActivity;
import com.yahoo.search.nativesearch.ui.fragment.SearchContainerFragment;
import com.yahoo.search.nativesearch.ui.fragment.SearchLandFragment;
import com.yahoo.search.nativesearch.ui.webview.MiniWebViewActivity;
import com.yahoo.search.nativesearch.util.location.LocationManager;
import com.yahoo.search.webview.WebViewQuery;
import com.yahoo.search.yhssdk.interfaces.ISearchAccount;
import com.yahoo.search.yhssdk.preference.SearchPreferences;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.utils.PrivacyInitializationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpCookie;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.search.nativesearch.debug.DebugSettings;
import com.yahoo.search.nativesearch.util.StringUtils;

/**
 * Every member is static; the class keeps only the two private fields below as shared state.
 */
public class Util {

    /**
     * Starts at a sentinel value meaning "not fetched yet". On its first call putRequestHeaders
     * replaces it with the provider's string, or "" when no provider is set. After that it is
     * never asked again, so an empty result makes every later request use the built fallback
     * agent.
     */
    private static String userAgent = "default_user_agent";
    /**
     * Overwritten by each parseSearchAssistList call and copied into every SearchAssistData built
     * during that call.
     */
    private static String gprId;

    /**
     * Storing an empty string makes hasNoFr true, so the next constructFr call rebuilds the value.
     */
    public static void clearFr(Context context) {
        NSPreferences.setFr(context, "");
    }

    /**
     * Writes only while the stored fr is exactly empty, so the first component to call wins until
     * clearFr runs. Example: app id "abc", entry "home" and componentName "widget" give
     * "abc_home_andr_widget".
     */
    public static void constructFr(Context context, String componentName) {
        if (hasNoFr(context)) {
            NSPreferences.setFr(context, NativeSearchSdk.getAppId()
                    + "_"
                    + NSPreferences.getEntry(context)
                    + "_andr_"
                    + componentName
            );
        }
    }

    /**
     * Returns null when the package manager cannot find the app's own package. Callers pass that
     * null on: the user-agent format prints it as "null", and appendQueryParams sends it as the
     * appVersion value.
     */
    private static String getAppVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = null;
        }
        return versionName;
    }

    @Nullable
    public static void keepResources(@NonNull Context context) {
        // The two lists are read together by index i in the second loop, so aType must be at least
        // as long as aIdentifierPrefix.
        List<String> aIdentifierPrefix = new ArrayList<>();
        List<String> aType = new ArrayList<>();
        aIdentifierPrefix.add("bw_");
        aIdentifierPrefix.add("ic_");
        aIdentifierPrefix.add("nssdk_");
        aIdentifierPrefix.add("comment_box_shape");
        aIdentifierPrefix.add("marker_purple");
        aIdentifierPrefix.add("nav_gear_gray");
        aIdentifierPrefix.add("nav_home");
        aIdentifierPrefix.add("ns_search_selected");
        aIdentifierPrefix.add("setting_ripple");
        aIdentifierPrefix.add("settings_gradient");
        aIdentifierPrefix.add("trending_load");
        aIdentifierPrefix.add("weather_underground");
        aIdentifierPrefix.add("windmill1");
        aIdentifierPrefix.add("windmill2");
        // Every entry is looked up as a drawable
        for (int i = 0; i < aIdentifierPrefix.size(); i++)
            aType.add("drawable");

        for (int i = 0; i < aIdentifierPrefix.size(); i++) {
            // The trailing "%s" is filled with an empty string, so each name is looked up as
            // listed; a name that no resource has, as a bare prefix, is skipped.
            String cStrToIdentify = String.format(aIdentifierPrefix.get(i).toString() + "%s", "");
            Resources res = context.getResources();
            int id = res.getIdentifier(cStrToIdentify, aType.get(i).toString(), context.getPackageName());
            // getIdentifier returns 0 when no resource of that name and type exists in the
            // package; such names are skipped.
            if (id != 0) {
                res.getResourceName(id);
            }
        }
    }

    public static void showSearchLandFragment(Fragment fragment) {
        // Shows the parent only when every condition holds: the fragment is at least STARTED, its
        // parent is a SearchLandFragment, its host is a SearchActivity, and that activity's
        // current fragment is a SearchLandFragment. Otherwise nothing happens. The lifecycle check
        // keeps the transaction away from fragments that are not started or are already stopped.
        if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                && fragment.getParentFragment() != null
                && fragment.getParentFragment() instanceof SearchLandFragment
                && fragment.getActivity() != null
                && fragment.getActivity() instanceof SearchActivity
                && ((SearchActivity) fragment.getActivity()).getCurrentFragment() instanceof SearchLandFragment
        ) {
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.show(fragment.getParentFragment());
            // commit() schedules the transaction on the main thread; the parent becomes visible
            // after this method returns, not during it.
            transaction.commit();
        }
    }

    public static String getYTCookie(Context context) {
        // A stored Y/T cookie string takes priority over the signed-in account's cookies.
        if (!StringUtils.isEmpty(NSPreferences.getYTCookie(context))) {
            return NSPreferences.getYTCookie(context);
        } else {
            ISearchAccount activeAccount = PrivacyInitializationManager.getInstance().getAccount();
            String yCookie = null, tCookie = null;
            // With no account, both values stay null and the method returns "".
            if (activeAccount != null)
                for (HttpCookie cookie : activeAccount.getCookies()) {
                    // Names are matched case-insensitively; if the account holds several cookies
                    // with the same name, the last one seen wins.
                    if ("Y".equalsIgnoreCase(cookie.getName())) {
                        yCookie = cookie.getValue();
                    }
                    if ("T".equalsIgnoreCase(cookie.getName())) {
                        tCookie = cookie.getValue();
                    }
                }
            // Both cookies are required. Example: Y value "a" and T value "b" give "Y=a; T=b";
            // only one of them gives "". setCookieInWebView splits this string on "; " and expects
            // exactly two parts.
            return (yCookie == null || tCookie == null) ? "" : "Y=" + yCookie + "; T=" + tCookie;
        }
    }

    /**
     * Goes through readLocaleString, so a null context yields "" instead of throwing.
     */
    public static String getBNHostLocale(Context context) { return readLocaleString(context, R.string.nssdk_bn_host_locale); }

    public static boolean hasNoFr(Context context) {
        // True only for an exactly empty string; a null stored value counts as "has fr", so
        // constructFr would not write in that case.
        return "".equals(NSPreferences.getFr(context));
    }

    /**
     * Seconds since the Unix epoch, truncated to int.
     */
    public static int getTimeIntervalSince1970() { return (int) (System.currentTimeMillis() / 1000); }

    public static void hideSearchLandFragment(Fragment fragment) {
        // Looser guard than showSearchLandFragment: any started fragment whose parent is a
        // SearchLandFragment gets hidden, whatever activity hosts it.
        if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                && fragment.getActivity() != null
                && fragment.getParentFragment() != null
                && fragment.getParentFragment() instanceof SearchLandFragment
        ) {
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment.getParentFragment());
            transaction.commit();
        }
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken) {
        // A null context, or a missing input method service, makes this a no-op; flag 0 hides the
        // keyboard unconditionally.
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Current offset from UTC in seconds, daylight saving included. Example: a zone at UTC+5:30
     * gives 19800.
     */
    public static int timeZoneOffset() { return TimeZone.getDefault().getOffset(new Date().getTime()) / 1000; }

    public static boolean isChromeCustomTabsSupported(Context context) {
        // Asks the package manager whether the single package set on the intent exports a service
        // for the custom-tabs action. The result is true only if at least one service resolves.
        Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
        serviceIntent.setPackage("com.android.chrome");
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        return resolveInfos != null && !resolveInfos.isEmpty();
    }

    public static boolean isDarkModeEnabled() {
        boolean isAppLevelDarkModeEnabled = NativeSearchSdk.isDarkMode();
        // Dark mode needs both the SDK manager's flag and the app-level flag; either one being
        // false turns it off.
        return SearchSdkManager.getInstance().getDarkModeEnabled() && isAppLevelDarkModeEnabled;
    }

    public static boolean isLocalClientMetaMarketNull(ClientMetaResponseWrapper clientMetaResponse) {
        // Walks the nested response and returns true at the first null link, so callers can read
        // response.search.data.search.android.market only when this is false.
        return clientMetaResponse == null
                || clientMetaResponse.response == null
                || clientMetaResponse.response.search == null
                || clientMetaResponse.response.search.data == null
                || clientMetaResponse.response.search.data.search == null
                || clientMetaResponse.response.search.data.search.android == null
                || clientMetaResponse.response.search.data.search.android.market == null;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context gives false. Otherwise the answer only reports whether an active network
        // entry exists; it does not check that the network is actually connected.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null;
        }
        return false;
    }

    public static boolean isProdApp(Context context) {
        // Inherits getAppBuildType's default: every build that is not debug, including one whose
        // BuildConfig cannot be read, counts as prod.
        return getAppBuildType(context).equals("prod");
    }

    public static boolean isSystemInDarkMode(Context context) {
        // Masks out the night bits of uiMode, so a night-mode "undefined" or "no" value gives
        // false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The url must be non-null, since it is trimmed before any check.
     */
    public static boolean isUrlValidScheme(String url) {
        boolean isValidScheme = false;
        if (NativeSearchSdk.getValidUrlSchemes() != null) {
            // Returns true at the first configured scheme that prefixes the trimmed url. Example:
            // schemes ["tel:"] and url " tel:123" give true.
            for (String scheme : NativeSearchSdk.getValidUrlSchemes()) {
                isValidScheme = url.trim().startsWith(scheme.trim());
                if (isValidScheme) {
                    return true;
                }
            }
        }
        return url.trim().startsWith("https://") || url.trim().startsWith("http://");
    }

    public static boolean isWebViewAvailable(Context context) {
        return WebViewCompat.getCurrentWebViewPackage(context.getApplicationContext()) != null;
    }

    public static boolean isYconfigEnabled(Context context) {
        // The app-level flag and the stored client-meta flag must both be true. The stored
        // response is parsed again on every call.
        boolean isAppLevelEnabled = NativeSearchSdk.isClientMetaEnabled();
        String storedResponse = ClientMetaStore.getInstance(context).getResponse();
        ClientMetaResponseWrapper metaResponseWrapper = null;
        try {
            metaResponseWrapper = LoganSquare.parse(storedResponse, ClientMetaResponseWrapper.class);
        } catch (Exception exception) {
            Log.e("Util", "Failed to parse FeatureConfig object.");
            exception.printStackTrace();
        }
        boolean isYconfigEnabled = metaResponseWrapper != null
                && metaResponseWrapper.response != null
                && metaResponseWrapper.response.search != null
                && metaResponseWrapper.response.search.data != null
                && metaResponseWrapper.response.search.data.yconfigEnabled;
        return isAppLevelEnabled && isYconfigEnabled;
    }

    @Nullable
    public static String getLocalIpAddress() {
        String ip;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        ip = inetAddress.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return null;
    }

    /**
     * Fills four slots in order: the given appVersion, the device id, the JVM "http.agent" system
     * property, and the app's own version name read again here. retrieveUserAgent passes that same
     * version for both version slots.
     */
    private static String buildUserAgent(Context context, String appVersion, String deviceId) { return String.format("YahooMobileSearch/1.0 (Android Search; %s) (%s; %s) (sdk; %s)", appVersion, deviceId, System.getProperty("http.agent"), getAppVersionName(context)); }

    /**
     * Writes into the caller's map and replaces any value already stored under these keys. The
     * auth header is regenerated on every call because its token depends on the current
     * millisecond.
     */
    private static void putRequestHeaders(Context context, Map<String, String> headers) {
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("X-Prefs-PrivateResults", String.valueOf(SearchPreferences.getPrivateResult(context)));
        headers.put("X-MSAPP-Auth", generateXMSAPPAuthString());
        String deviceId = getDeviceId(context);
        headers.put("DeviceID", deviceId);
        headers.put("X-Yahoo-DID", getHashedDID());
        // The sentinel comparison makes the provider lookup happen at most once per process.
        if (userAgent.equals("default_user_agent")) {
            // Trigger getUserAgent only once.
            IUserAgentProvider userAgentProvider = NativeSearchSdk.userAgentProvider;
            userAgent = userAgentProvider != null ? userAgentProvider.getUserAgent(context) : "";
        }

        // A non-empty provider agent wins; otherwise an agent is built from the app version and
        // device id on every call.
        if (!StringUtils.isEmpty(userAgent))
            headers.put("User-Agent", userAgent);
        else
            headers.put("User-Agent", buildUserAgent(context, getAppVersionName(context), deviceId));

        // Assumes the cached location is non-null; its coordinates are read directly.
        Location location = LocationManager.getInstance().getCachedLocation();
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        // Both coordinates must be nonzero, so a fix exactly on the equator or the prime meridian
        // is treated as no location. Example: latitude 37.4 and longitude -122.1 give "37.4;
        // -122.1 epu=100".
        if (longitude != 0.0 && latitude != 0.0) {
            headers.put("Geo-Position", latitude + "; " + longitude + " " + "epu=100");
        }
    }

    public static void setCardsRequestHeaders(Context context, Map<String, String> headers) {
        // Common headers go in first; the Cookie header is added afterwards, which web view
        // requests do not get.
        Util.putRequestHeaders(context, headers);
        String ycookies = Util.getYTCookie(context);
        String bcookie = Util.getBCookie();
        String[] acookie = Util.getACookie();

        // Joins the Y/T string and the B cookie with "; ", or with only a space if the Y/T string
        // already ends in ";". An empty Y/T string leaves just the B cookie.
        String merged = !StringUtils.isEmpty(ycookies) ? (ycookies + (ycookies.endsWith(";") ? " " + bcookie : "; " + bcookie)) : bcookie;

        StringBuilder cookies = new StringBuilder(merged);
        // Empty A-cookie entries are skipped. Example: "Y=a; T=b", "B=c" and ["A1=x", "", "A3=z"]
        // give "Y=a; T=b; B=c; A1=x; A3=z".
        for (String s : acookie) {
            if (!StringUtils.isEmpty(s)) {
                cookies.append("; ");
                cookies.append(s);
            }
        }
        headers.put("Cookie", cookies.toString());
        // Logs only the header names, never the cookie or auth values.
        Log.d("Util", "cards request headers = " + headers.keySet());
    }

    public static void setCookieInWebView(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears every cookie in the shared web view cookie store, not just those for this url,
        // before the SDK's cookies are set.
        cookieManager.removeAllCookie();
        if (!StringUtils.isEmpty(Util.getBCookie())) {
            cookieManager.setCookie(url, Util.getBCookie());
        }

        if (!StringUtils.isEmpty(Util.getYTCookie(context))) {
            String[] ycookies = Util.getYTCookie(context).split("; ");
            // Sets Y and T only when the stored string splits into exactly two parts on "; ", the
            // shape getYTCookie produces.
            if (ycookies.length == 2) {
                cookieManager.setCookie(url, ycookies[0]);
                cookieManager.setCookie(url, ycookies[1]);
            }
        }

        String[] acookies = Util.getACookie();
        // A cookies are set only when the array has more than two entries, and then only the first
        // three are used.
        if (acookies.length > 2) {
            cookieManager.setCookie(url, acookies[0]);
            cookieManager.setCookie(url, acookies[1]);
            cookieManager.setCookie(url, acookies[2]);
        }
    }

    public static void setDebugMode(Map<String, String> headers) {
        Context context = NativeSearchSdk.getComponent().context()
                .getApplicationContext();
        // Non-prod builds always enable debug mode.
        if (!isProdApp(context))
            DebugSettings.getInstance().setDebugEnabled(true);
        else {
            // In prod, an "x-ynet" header turns debug on only when its value is exactly "1".
            // Without the header the current setting stays. The key lookup is case-sensitive.
            if (headers != null && headers.containsKey("x-ynet") && isProdApp(context))
                DebugSettings.getInstance().setDebugEnabled(headers.get("x-ynet").equals("1"));
        }
    }

    public static void setOnScrollBehaviourForFooter(View view) {
        // The view must be a direct child of a CoordinatorLayout; otherwise this cast throws
        // ClassCastException.
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        coordinatorParams.setBehavior(new BottomNavigationViewBehaviour());
    }

    public static void setWebViewRequestHeaders(Context context, Map<String, String> headers) {
        Util.putRequestHeaders(context, headers);
        // Web view headers get the EU-consent exemption flag when core EU consent is set, but no
        // Cookie header; cookies reach the web view through setCookieInWebView instead.
        if (SearchSDKSettings.getCoreEuConsent(context))
            headers.put("X-GUCE-EXEMPT", "1");
    }

    public static void shareUrl(Context context, String url) {
        // Sharing happens only when the context is an AppCompatActivity; any other context makes
        // this a no-op.
        if (context instanceof AppCompatActivity) {
            ShareCompat.IntentBuilder.from((AppCompatActivity) context).setType("text/plain")
                    .setChooserTitle("Share Link")
                    .setText(url)
                    .startChooser();
        }
    }

    public static Map<String, Object> splitQuery(@NonNull String query) throws UnsupportedEncodingException {
        Map<String, Object> query_pairs = new HashMap<>();
        // Splits on "&", then on the first "=" of each pair, and URL-decodes both sides as UTF-8.
        // Example: "a=1&b=x%20y&k=p=q" gives {a: "1", b: "x y", k: "p=q"}. A repeated key keeps
        // its last value.
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            // A pair with no "=" gives -1 here, and substring(0, -1) then throws
            // StringIndexOutOfBoundsException; an empty query string does the same.
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    public static String toFormedIntl(Locale locale) {
        // Lowercased country code, e.g. Locale.US gives "us"; a locale with no country gives "".
        return locale.getCountry().toLowerCase();
    }

    public static String toFormedMarket(Locale locale) {
        // A non-empty SDK language tag overrides the locale; otherwise the BCP 47 tag is used,
        // e.g. "en-US".
        return StringUtils.isEmpty(NativeSearchSdk.getLanguageTag()) ? locale.toLanguageTag() : NativeSearchSdk.getLanguageTag();
    }

    /**
     * Produces two lowercase hex characters per byte, high nibble first. Example: bytes {0x0A,
     * (byte) 0xFF} give "0aff".
     */
    private static String toHex(byte[] bytes) {
        final char[] hexArrayBase = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f'};  //hex char array
        int byLength = bytes.length;
        char[] hex = new char[byLength * 2];       //hex char array container
        int index = 0;
        for (byte byt : bytes) {
            int unsignedCode = byt & 0xFF;   //byte turns to unsigned int
            //unsignedCode >> 4 keeps the high 4 bits
            hex[index++] = hexArrayBase[unsignedCode >> 4 & 0xF];  //find corresponding hex char
            hex[index++] = hexArrayBase[unsignedCode & 0xF];
        }
        return new String(hex);
    }

    public static Pattern wordPrefixMatchPatten(String searchTerm) {
        //\b+searchTerm --- matches a word's first few letters
        //i.e. the searchTerm is a prefix for the word in the string
        //but searchTerm is not prefix for the string
        return Pattern.compile("\\b" + Pattern.quote(searchTerm), Pattern.CASE_INSENSITIVE);
    }

    public static double meterToMile(double meters) {
        // Divides by the number of meters in a mile, e.g. 5000 m gives about 3.107 miles.
        return meters / 1609.34;
    }

    /**
     * Reads "r" (items), "q" (raw query) and "l.gprid". Any missing key throws JSONException up to
     * the caller.
     */
    private static ArrayList<SearchAssistData> parseSearchAssistList(JSONObject searchAssistResponse) throws JSONException {
        ArrayList<SearchAssistData> ssearchAssistList = null;
        JSONArray listOfSearchAssistList = searchAssistResponse.getJSONArray("r");
        String rawQuery = searchAssistResponse.getString("q");
        JSONObject localOfSearchAssistList = searchAssistResponse.getJSONObject("l");

        gprId = localOfSearchAssistList.getString("gprid");

        int count = listOfSearchAssistList.length();
        // An empty "r" array returns null rather than an empty list. A non-empty array whose terms
        // are all empty returns an empty list.
        if (count > 0) {
            ssearchAssistList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                JSONObject searchAssistItem = listOfSearchAssistList.getJSONObject(i);
                String underlyingSearchTerm = searchAssistItem.getString("k");
                int sourceType = -1;
                if (searchAssistItem.has("m")) {
                    sourceType = searchAssistItem.getInt("m");
                }
                // Rank is 0 only when source type "m" is 0. Any other value, including -1 for a
                // missing "m", gives rank 3. Example: {"k":"news"} gives sourceType -1 and rank 3.
                int rank = sourceType == 0 ? 0 : 3;
                if (!underlyingSearchTerm.isEmpty()) {
                    ssearchAssistList.add(new SearchAssistData(underlyingSearchTerm, rawQuery, rank, sourceType, gprId));
                }
            }
        }
        return ssearchAssistList;
    }

    /**
     * Returns null for null input, malformed JSON or missing keys, as well as for an empty result
     * list, so callers cannot tell "no suggestions" from an error.
     */
    public static ArrayList<SearchAssistData> parseSearchSuggestResults(String data) {
        if (data != null) {
            try {
                JSONObject response = new JSONObject(data);
                return parseSearchAssistList(response);
            } catch (JSONException e) {
                Log.e("Util", e.getMessage());
            }
        }
        return null;
    }

    @TargetApi(17)
    public static String readLocaleString(Context context, int resource) {
        // A null context logs and returns "" instead of throwing.
        if (context == null) {
            Log.e("Util", "context is null so can't read string resource");
            return "";
        }
        return context.getString(resource);
    }

    public static void appendQueryParams(Context context, SearchQuery searchQuery) {
        // vm stays "i" only when no context is given; otherwise VmConfig supplies it.
        String vm = "i"; //intl
        SharedPreferences preferences = context != null ? PreferenceManager.getDefaultSharedPreferences(context) : null;

        if (preferences != null) {
            vm = VmConfig.getInstance().getVm(context);
        }

        String tsrc;
        // The "ps_searchland" fr2 value selects the search-land TTS source; every other value,
        // including null, uses the default mode.
        if (searchQuery.getFr2() != null && searchQuery.getFr2().equals("ps_searchland")) {
            tsrc = SearchSdkManager.getInstance().getTsrc(Constants.TtsMode.SearchlandTTS);
        } else {
            tsrc = SearchSdkManager.getInstance().getTsrc(Constants.TtsMode.Default);
        }
        // Every call below goes through addParamIfAbsent, so parameters the caller already put on
        // the query take priority over these defaults.
        Util.addParamIfAbsent(searchQuery, "version", ConfigPreferences.getLayoutVersion(context));
        Util.addParamIfAbsent(searchQuery, "outSchema", "dunk");
        Util.addParamIfAbsent(searchQuery, "product", NativeSearchSdk.getProduct());
        Util.addParamIfAbsent(searchQuery, "entry", "sdk");
        Util.addParamIfAbsent(searchQuery, "device", "phone");
        // A stored env overrides the build type ("dev" or "prod").
        if (!StringUtils.isEmpty(NSPreferences.getEnv(context))) Util.addParamIfAbsent(searchQuery, "env", NSPreferences.getEnv(context));
        else Util.addParamIfAbsent(searchQuery, "env", Util.getAppBuildType(context));
        Util.addParamIfAbsent(searchQuery, "market", Util.toFormedMarket(Locale.getDefault()));
        // Precise coordinates are sent only when the precise-geo setting is on and coarse location
        // permission is granted, with precision marked "H".
        if (NSSDKSettings.getPreciseGeoLocation(context)) {
            if (PermissionUtils.isPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                Location location = LocationManager.getInstance().getCachedLocation();
                Util.addParamIfAbsent(searchQuery, "loclon", String.valueOf(location.getLongitude()));
                Util.addParamIfAbsent(searchQuery, "loclat", String.valueOf(location.getLatitude()));
                Util.addParamIfAbsent(searchQuery, "locprcn", "H");
            }
        }
        Util.addParamIfAbsent(searchQuery, "os", "android");
        Util.addParamIfAbsent(searchQuery, "pvid", searchQuery.getPvid());
        // The query is cached after pvid is set; the parameters added below go onto the same
        // SearchQuery object.
        SearchGlobalCache.getInstance().setQuery(searchQuery);
        Util.addParamIfAbsent(searchQuery, "spaceid", SearchSdkManager.getInstance().getSpaceId());
        if (!StringUtils.isEmpty(tsrc))
            Util.addParamIfAbsent(searchQuery, "tsrc", tsrc);
        Util.addParamIfAbsent(searchQuery, "vm", vm);
        String versionName = Util.getAppVersionName(context);
        Util.addParamIfAbsent(searchQuery, "appVersion", versionName);
        Util.addParamIfAbsent(searchQuery, "sdkVersion", "3.5.9");
        Util.addParamIfAbsent(searchQuery, "bundleKey", context.getPackageName());
        // Always the built agent, never the provider agent cached in userAgent.
        String userAgent = Util.buildUserAgent(context, versionName, Util.getDeviceId(context));
        Util.addParamIfAbsent(searchQuery, "rawUserAgent", userAgent);
        Util.addParamIfAbsent(searchQuery, "fr", NSPreferences.getFr(context));
        Util.addParamIfAbsent(searchQuery, "timezone", TimeZone.getDefault().getID());
        // adType is sent only when a host name is configured.
        if (!StringUtils.isEmpty(NativeSearchSdk.getHostName()))
            Util.addParamIfAbsent(searchQuery, "adType",
                    NativeSearchSdk.getHostName());

        // The privacy parameters follow. euconsent and us_privacy are sent only when non-empty,
        // gdpr=1 only when GDPR is enabled, and publisherType=2 only when the external flag equals
        // 1.
        String euConsent = GdprController.getConsentString();
        if (!StringUtils.isEmpty(euConsent)) {
            Util.addParamIfAbsent(searchQuery, "euconsent", euConsent);
        }

        if (GdprController.getGdprEnable()) {
            Util.addParamIfAbsent(searchQuery, "gdpr", 1);
        }
        if (SearchSdkManager.getInstance().getExternal() == 1) {
            Util.addParamIfAbsent(searchQuery, "publisherType", 2);

        }
        String ccpaConsent = CCPAController.getCCPAConsent();
        if (!StringUtils.isEmpty(ccpaConsent)) {
            Util.addParamIfAbsent(searchQuery, "us_privacy", ccpaConsent);
        }
    }

    public static void appendSearchAssistParams(Context context, SearchQuery searchQuery) {
        // Uses addQueryParameter directly, so unlike appendQueryParams these values replace
        // anything already on the query.
        searchQuery.addQueryParameter(".crumb", SearchSdkManager.getInstance().getGossipResultCrumb());
        searchQuery.addQueryParameter("command", searchQuery.getQueryString());
        searchQuery.addQueryParameter("output", "sd1");
        searchQuery.addQueryParameter("appid", "mobilesdk");
        searchQuery.addQueryParameter("nresults", SearchSdkManager.getInstance().getGossipResultCount());
        if (NSSDKSettings.getPreciseGeoLocation(context)) {
            Location location = LocationManager.getInstance().getCachedLocation();
            // Longitude comes first here ("lon,lat"), the reverse of the Geo-Position header;
            // location permission is not checked on this path.
            String ll = String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude());
            searchQuery.addQueryParameter("ll", ll);
        }
        // f is 1 when search history is enabled and 0 otherwise.
        int f = NSSDKSettings.getSearchHistoryEnabled(context) ? 1 : 0;

        searchQuery.addQueryParameter("csrcpvid", searchQuery.getPvid());
        searchQuery.addQueryParameter("f", f);
        searchQuery.addQueryParameter("spaceid", SearchSdkManager.getInstance().getSpaceId());
        // Timestamp in whole seconds.
        long timestampInSecs = System.currentTimeMillis() / 1000;
        searchQuery.addQueryParameter("t_stmp", String.valueOf(timestampInSecs));

        // mtestid: always send out with an empty value
        searchQuery.addQueryParameter("mtestid", "");
    }

    public static void appendSearchHistoryParam(Context context, SearchQuery searchQuery) {
        // The "action" value moves to "hspart-hsimp" and the "action" key is cleared
        appendQueryParams(context, searchQuery);
        searchQuery.addQueryParameter("entry", "data");
        searchQuery.addQueryParameter("product", "api");
        searchQuery.addQueryParameter("hspart", "userSession");
        // The action value has to be read before the next line clears it; if action was never set,
        // hspart-hsimp receives null.
        searchQuery.addQueryParameter("hspart-hsimp", searchQuery.getQueryParameters().get("action"));
        searchQuery.addQueryParameter("action", null);
        searchQuery.addQueryParameter("outSchema", "mrp");
        searchQuery.addQueryParameter("fr", NSPreferences.getFr(context));
    }

    /**
     * First writer wins: any key already present blocks the new value.
     */
    private static void addParamIfAbsent(Query query, String key, Object value) {
        if(!query.getQueryParameters().containsKey(key))
            query.addQueryParameter(key, value);
    }

    /**
     * Appends "\n" after every line, so non-empty output always ends with a newline and "\r\n"
     * endings become "\n". Bytes are decoded with the platform default charset, and closing the
     * reader also closes the given stream.
     */
    public static String getStringResponse(InputStream is) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line.concat("\n"));
        }
        reader.close();
        return stringBuilder.toString();
    }

    public static String retrieveUserAgent(Context context){
        // Ignores the cached provider agent and always builds the fallback form.
        return Util.buildUserAgent(context, Util.getAppVersionName(context), Util.getDeviceId(context));
    }

    /**
     * Makes two HMAC-SHA256 passes. The first signs the client key with the secret and hex-encodes
     * it. The second signs that hex string with the current epoch milliseconds, written in
     * decimal, as the key. Any failure, such as a null key or secret, is caught and returns "".
     */
    public static String generateXMSAPPAuthString() {
        try {
            String clientId = NativeSearchSdk.getKey();
            String secret = NativeSearchSdk.getSecret();
            SecretKeySpec signature = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signature);
            String bytes0 = toHex(mac.doFinal(clientId.getBytes()));
            long ts = (new Date()).getTime();

            // init with a new key resets the Mac. The timestamp used as key is also sent as ts, so
            // the receiver can recompute the token.
            mac.init(new SecretKeySpec(("" + ts).getBytes(), "HmacSHA256"));

            byte[] bytes1 = mac.doFinal(bytes0.getBytes());
            String token = toHex(bytes1);

            StringBuilder sb = new StringBuilder();
            // Result shape: token id="<key>", token="<hex>", ts="<millis>", with each value in
            // double quotes.
            sb.append("token id=\"").append(clientId).append("\", ")
                    .append("token=\"").append(token).append("\", ").append("ts=\"").append(ts).append("\"");
            return sb.toString();
        } catch (Exception e) {
            Log.e("Util", "error generating authentication header" + e.getMessage());
            return "";
        }
    }

    public static String getMetaEndpoint(Context context) {
        // The dev flag selects the dev or prod string resource; getGatewayEndpoint and
        // getDataAPIEndpoint follow the same rule.
        return StringUtils.getString(context, NativeSearchSdk.isDev() ?
                R.string.meta_dev_endpoint :
                R.string.meta_prod_endpoint
        );
    }

    public static String getGatewayEndpoint(Context context) {
        return StringUtils.getString(context, NativeSearchSdk.isDev() ?
                R.string.gateway_dev_endpoint :
                R.string.gateway_prod_endpoint
        );
    }

    public static String getDataAPIEndpoint(Context context) {
        return StringUtils.getString(context, NativeSearchSdk.isDev() ?
                R.string.data_api_dev_endpoint :
                R.string.data_api_prod_endpoint
        );
    }

    public static String getDataAPISIPEndpoint(Context context) {
        // There is a single endpoint resource for SIP, whatever the dev flag.
        return StringUtils.getString(context, R.string.data_api_sip_endpoint);
    }

    public static String getDeviceId(Context context) {
        // Delegates to the shared SDK helper of the same name.
        return com.yahoo.search.yhssdk.utils.Util.getDeviceId(context);
    }

    /*
     * Returns the component of the device's default voice recognition service.
     */
    public static ComponentName getGoogleVoiceServiceComponentName(Context context) {
        ComponentName serviceComponent = null;
        // Returns null when the context is null, the setting is empty, or the setting lacks the
        // "package/class" form that unflattenFromString needs.
        if (context != null) {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            String googleVoiceServiceName = Settings.Secure.getString(contentResolver, "voice_recognition_service");
            if (!StringUtils.isEmpty(googleVoiceServiceName)) {
                serviceComponent = ComponentName.unflattenFromString(googleVoiceServiceName);
            }
        }
        return serviceComponent;
    }

    public static String[] getACookie() {
        // The array may hold empty entries; setCardsRequestHeaders and setCookieInWebView each
        // filter them in their own way.
        return SearchSdkManager.getInstance().getACookieValue();
    }

    public static String getBCookie() {
        return SearchSdkManager.getInstance().getBCookieValue();
    }

    public static String getHashedDID() {
        return SearchSdkManager.getInstance().getHashedDID();
    }

    public static Uri getCallIntentUri(Uri sipUri) {
        // Requires a "q" parameter; without one q is null and startsWith throws. Example: q
        // "5551234" gives "tel:5551234", while "tel:555" is kept as is.
        String q = sipUri.getQueryParameter("q");
        if (!q.startsWith("tel:")) {
            q = "tel:" + q;
        }
        return Uri.parse(q);
    }

    public static Long getTrendingNowLastUpdatedTimestamp(JSONObject jsonObject) {
        // Long.MIN_VALUE marks "unknown". It is returned for a null object, a missing "meta" or
        // "update_time", or a JSONException. Example: {"meta":{"update_time":12345}} gives 12345.
        if (jsonObject == null || !jsonObject.has("meta")) {
            return Long.MIN_VALUE;
        }
        try {
            if (jsonObject.getJSONObject("meta").has("update_time")) {
                return jsonObject.getJSONObject("meta").getLong("update_time");
            }
        } catch (JSONException j) {
            Log.d("Util", "Cannot get trending now last updated timestamp: " + j.getMessage());
        }
        return Long.MIN_VALUE;

    }

    public static void handleCallQuery(Context context, Uri uri) {
        // ACTION_DIAL only fills in the dialer; no call is placed and no call permission is
        // needed.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // Build a URI with the tel: scheme from the query.
        Uri telUri = getCallIntentUri(uri);
        dialIntent.setData(telUri);
        context.startActivity(dialIntent);
    }

    /**
     * Makes up to three checks of the maps package named in the code. Installed and enabled:
     * launch it and return. Installed but disabled: show a "disabled" alert. Not found: offer a
     * store link.
     */
    public static void handleDirectionPathQuery(Context context, Uri uri) {

        boolean isMapAppInstalled = false;
        boolean isMapAppEnabled = false;

        try {
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            // A missing package throws NameNotFoundException here, which skips to the
            // installed-check block below.
            isMapAppEnabled = context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0).enabled;
            if (isMapAppEnabled) {
                Uri gmmIntentUri;
                String destination = uri.getQuery();
                // Location actions become a geo URI with the original query; everything else
                // becomes a navigation URI. Example: query "q=park" on a location action gives
                // "geo:0,0?q=park".
                if (uri.toString().startsWith("action://app/location")) {
                    gmmIntentUri = Uri.parse("geo:0,0?" + destination);
                } else {
                    gmmIntentUri = Uri.parse("google.navigation:" + destination);
                }

                // Create a Uri from an intent string. Use the result to
                // create an Intent.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setPackage("com.google.android.apps.maps");

                context.startActivity(mapIntent);
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        try {
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            isMapAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Reached only if the first block did not return, so an installed app here is normally a
        // disabled one.
        if (isMapAppInstalled) {
            try {
                isMapAppEnabled = context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0).enabled;
            } catch (PackageManager.NameNotFoundException e) {
            }

            //App is disabled case
            if (!isMapAppEnabled) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage("Google Map is disabled");
                alert.setCancelable(true);
                alert.create().show();
                return;
            }
        }
        // Falls through to here when the package is not installed; the positive button opens the
        // store page for it.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage("Install Google Map");
        alert.setCancelable(true);
        alert.setPositiveButton(
                "Install",
                (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.apps.maps"))));
        alert.create().show();
    }

    public static void handleUrlQuery(Context context, Uri uri) {
        // A host-supplied URL handler takes priority; without one the url opens in a custom tab
        // through the shared SDK helper.
        IUrlHandler urlHandler = NativeSearchSdk.sUrlHandler;
        if (urlHandler != null) {
            urlHandler.onSearchResultClicked(context, uri.toString());
        } else {
            com.yahoo.search.yhssdk.utils.Util.openUriInChromeTab(context, uri);
        }
    }

    /**
     * Returns "dev" for debug builds and "prod" otherwise.
     *
     * @param context
     * @return dev or prod
     */
    public static String getAppBuildType(Context context) {
        // The value is trimmed and compared case-insensitively, so " Debug " also gives "dev"; a
        // null value from an unreadable BuildConfig gives "prod".
        Object buildType = Util.getBuildConfigValue(context, "BUILD_TYPE");
        if (buildType != null && buildType.toString().trim().equalsIgnoreCase("debug")) {
            return "dev";
        }
        return "prod";
    }

    /**
     * Get the value of a particular key in BuildConfig.java file that gets
     * generated at build time.
     *
     * @param context            context
     * @param fieldName field for which we need value
     * @return the field's value, or null if it cannot be read
     */
    public static Object getBuildConfigValue(final Context context, final String fieldName) {
        try {
            // The BuildConfig class is looked up in the package of the Application class at
            // runtime. If that class lives in a different package, the lookup fails and null is
            // returned.
            final Class<?> clazz = Class.forName(context.getApplicationContext().getClass().getPackage().getName() + ".BuildConfig");
            final Field field = clazz.getField(fieldName);

            // A null receiver reads the field as static.
            return field.get(null);
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void openUriInMiniBrowser(Context context, Uri uri) {
        // The context must be an Activity: the cast for the slide transition happens after the
        // activity is started.
        Intent miniBrowserIntent = new Intent(context, MiniWebViewActivity.class);
        miniBrowserIntent.putExtra("url", uri.toString());
        context.startActivity(miniBrowserIntent);
        ((Activity) context).overridePendingTransition(R.anim.nssdk_slide_in_up, R.anim.nssdk_slide_out_up);
    }

    public static List<String> getSearchAssistGroupList() {
        // A new list is built on each call, so callers may change it freely; the order of groups
        // is fixed.
        ArrayList<String> searchAssistListType = new ArrayList<>();
        searchAssistListType.add("suggest_local");
        searchAssistListType.add("suggest_web");
        searchAssistListType.add("suggest_movies");
        searchAssistListType.add("suggest_tv");
        searchAssistListType.add("suggest_actor");
        searchAssistListType.add("suggest_games");
        searchAssistListType.add("suggest_music");

        return searchAssistListType;
    }

    /*
     * This method will return Pivot based on the input pivot type
     */
    public static SearchContainerFragment.Pivot getPivot(WebViewQuery.PivotType val) {
        // IMAGES, VIDEOS and NEWS map one-to-one; every other type falls back to WEB, and a null
        // type throws NullPointerException at the switch.
        SearchContainerFragment.Pivot pivot = SearchContainerFragment.Pivot.WEB;
        switch (val) {
            case IMAGES:
                pivot = SearchContainerFragment.Pivot.IMAGES;
                break;
            case VIDEOS:
                pivot = SearchContainerFragment.Pivot.VIDEOS;
                break;
            case NEWS:
                pivot = SearchContainerFragment.Pivot.NEWS;
                break;
            default:
        }
        return pivot;
    }
}
