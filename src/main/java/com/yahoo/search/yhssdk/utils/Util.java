/*
 * Static helpers for the search SDK: they read and cache details about the host app and device,
 * add tracking and identity query parameters to search URLs, and build user-agent, cookie and
 * authentication headers for search requests and WebViews. They also open links in an in-app
 * preview, a custom tab or an external browser, and read or write SDK preference flags and
 * locale-specific strings. Several values are stored in static fields on first use and are never
 * refreshed by any method here, so the first context or hspart passed in decides them for the
 * whole process. getDrawable and addRequestHeaders depend on setApplicationContext having been
 * called first; otherwise getDrawable returns null and addRequestHeaders hands a null context to
 * LocationHelper and getDeviceId.
 */
package com.yahoo.search.yhssdk.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.YHSSearchSdk;
import com.yahoo.search.yhssdk.data.PhotoData;
import com.yahoo.search.yhssdk.data.share.ImageSearchResult;
import com.yahoo.search.yhssdk.interfaces.ISearchAccount;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.settings.SearchSettings;
import com.yahoo.search.yhssdk.ui.view.SearchActivity;
import com.yahoo.search.yhssdk.ui.view.WebPreviewActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

/**
 * Has only static members, so the caches below are shared by every caller in the process; only
 * getDisplayMetrics is synchronized, and the other lazy fields are filled without locking.
 */
public class Util
{
    /**
     * Stays null until getAppVersion runs; after that the cached value, including the "0.0.0"
     * fallback, is returned without asking PackageManager again.
     */
    private static String appVersion = null;
    /**
     * Taken from the first context passed to getAppPackageName and kept for the process, even if
     * later calls pass a different context.
     */
    private static String appPackageName = null;
    /**
     * Filled once by getDisplayMetrics, so screen width reflects the display as it was on the
     * first call.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Zero means "not yet computed"; getScreenHeight fills it once and then returns the stored
     * value.
     */
    private static int screenHeight;
    /**
     * The Application handed to setApplicationContext; getDrawable and addRequestHeaders read it
     * instead of taking a context argument.
     */
    private static Application applicationContext;
    /**
     * Built from the first hspart that getTsrc receives and reused after that.
     */
    private static String tsrc;
    /**
     * Raw HashMap from suggestion type names to instrumentation names, created lazily by
     * instrumentSuggestionTypeToT2.
     */
    private static HashMap instrumentTypeMap = null;
    /**
     * Lowercase hex characters indexed by a 4-bit value from 0 to 15; getDeviceId uses them to
     * print digest bytes.
     */
    private static char[] hexDigits = {'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    /**
     * Returns "prod" only when the host's BuildConfig.BUILD_TYPE, trimmed and compared ignoring
     * case, is "release"; any other value, or a missing class or field, gives "dev". For example,
     * "Release " becomes "prod" and "debug" stays "dev".
     */
    public static String getAppBuildType(Context context)
    {
        String type = "dev" ;
        Object buildTypeObj = getBuildConfigValue(context, "BUILD_TYPE") ;
        if (buildTypeObj != null) {
            String buildTypeStr = buildTypeObj.toString() ;
            if (buildTypeStr.trim().equalsIgnoreCase("release")) {
                type = "prod" ;
            }
        }
        return type ;
    }

    /**
     * Builds the class name from the package of the application context's runtime class plus
     * ".BuildConfig" and reads the named static field with get(null). If the Application subclass
     * is in a different package, the class is not found and null comes back. Only the three listed
     * exceptions are caught; any other failure propagates to the caller.
     */
    public static Object getBuildConfigValue(Context context, String fieldName)
    {
        try {
            Class<?> buildConfig = Class.forName(context.getApplicationContext().getClass().getPackage().getName() + ".BuildConfig");
            return buildConfig.getField(fieldName).get(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first call stores the package name, and every later call returns that stored value. If
     * getPackageName throws, the error is logged and null is returned.
     */
    public static String getAppPackageName(Context context)
    {
        try {
            if (appPackageName == null) {
                appPackageName = context.getPackageName();
            }
        } catch (Exception e) {
            Log.e("Util", "Exception retreiving app package name" + e.getMessage());
        }
        return appPackageName;
    }

    /**
     * Any failure, including NameNotFoundException or a label that is a CharSequence but not a
     * String (a failed cast), is logged and gives an empty string.
     */
    public static String getApplabel(Context context)
    {
        String applabel = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            applabel = (String) pm.getApplicationLabel(ai);
        } catch (Exception e) {
            Log.e("Util", "Exception retreiving app label" + e.getMessage());
        }
        return applabel;
    }

    /**
     * For fetching the application version name
     */
    public static String getAppVersion(Context context)
    {
        // Looks up the version name once and caches it. A NameNotFoundException caches "0.0.0", so
        // later calls return that value too.
        if (appVersion == null) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(getAppPackageName(context), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "0.0.0";
            }
        }
        return appVersion;
    }

    /**
     * The context is only checked for null resources and configuration; the locale itself comes
     * from Locale.getDefault(), rebuilt from language and country only, so script and variant are
     * dropped. For example, a default of en_US gives the tag "en-US".
     */
    public static Locale getCurrentLocale(Context context)
    {
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            Locale locale = Locale.getDefault();
            return Locale.forLanguageTag(locale.getLanguage() + "-" + locale.getCountry());
        }
        return null;
    }

    /**
     * Reads line by line with the platform default charset and appends "\n" after every line, the
     * last one included, so "a\nb" comes back as "a\nb\n". The reader, and with it the stream, is
     * closed once the end is reached.
     */
    public static String getStringResponse(InputStream inputStream) throws IOException
    {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String inputStr = null;
        while ((inputStr = bufferedReader.readLine()) != null) {
            stringBuilder.append(inputStr.concat("\n"));
        }
        bufferedReader.close();
        return stringBuilder.toString();
    }

    /**
     * For adding/appending browser specific extra parameters
     */
    public static Uri.Builder appendExtraParameters(Context context, Uri.Builder builder)
    {
        // A null builder is returned as null with nothing appended; otherwise the same builder is
        // changed in place and returned.
        if (builder != null) {
            // hspart and hsimp are added only when SearchSettings holds a value for them.
            if (SearchSettings.getHspart() != null) {
                builder.appendQueryParameter("hspart", SearchSettings.getHspart());
            }
            if (SearchSettings.getHsimp() != null) {
                builder.appendQueryParameter("hsimp", SearchSettings.getHsimp());
            }
            builder.appendQueryParameter("sdkver", "YHS1.0");
            builder.appendQueryParameter("device", "smartphone");
            builder.appendQueryParameter("storeid", getAppPackageName(context));
            builder.appendQueryParameter("storeidver", getAppVersion(context));
            // type_tag is added only when the context is a SearchActivity whose tag is non-empty.
            String typeTag = getTypeTag(context);
            if (!TextUtils.isEmpty(typeTag)) {
                builder.appendQueryParameter("type_tag", typeTag);
            }
            // Uses the cached tsrc, so the hspart passed here only matters on the first call.
            String tsrc = getTsrc(SearchSettings.getHspart());
            if (tsrc != null) {
                builder.appendQueryParameter(".tsrc", tsrc);
            }
        }
        return builder;
    }

    /**
     * Only a SearchActivity supplies a type tag; any other context, including the application
     * context, gives null.
     */
    public static String getTypeTag(Context context)
    {
        if (context instanceof SearchActivity) {
            return ((SearchActivity) context).getTypeTag();
        } else {
            return null;
        }
    }

    /**
     * The first call builds and caches the value, and later calls return it whatever hspart they
     * pass. Example: hspart "ABC" gives "native_abc_android"; a null hspart is concatenated as the
     * text "null", giving "native_null_android".
     */
    public static String getTsrc(String hspart)
    {
        if (tsrc != null) {
            return tsrc;
        }
        tsrc = "native_" + hspart + "_android";
        tsrc = tsrc.toLowerCase();
        return tsrc;
    }

    /**
     * Synchronized so that concurrent first calls do not both create and fill the metrics object;
     * the metrics come from the default display of the first context's WindowManager.
     */
    public static synchronized DisplayMetrics getDisplayMetrics(Context context)
    {
        if (displayMetrics == null){
            displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static String getDomainName(String url)
    {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = new URI(url).getHost();
            return host.startsWith("www.") ? host.substring(4) : host;
        } catch (Exception e) {
            Log.e("Util", e.getMessage(), e);
            return "";
        }
    }

    /**
     * Copies only photo URL, title, description and thumbnail URL into a new ImageSearchResult;
     * any other field keeps its default.
     */
    public static ImageSearchResult getSharableImageResult(PhotoData imageResult)
    {
        ImageSearchResult result = new ImageSearchResult();
        result.setPhotoUrl(imageResult.getPhotoUrl());
        result.setTitle(imageResult.getTitle());
        result.setDescription(imageResult.getDescription());
        result.setThumbUrl(imageResult.getThumbUrl());
        return result;
    }

    /**
     * The word is quoted, so regex metacharacters in it match literally, and "\b" makes it match
     * only where a word begins. Ignoring case, "new" matches the start of "New York" but not the
     * inside of "renew".
     */
    public static Pattern wordPrefixMatchPatten(String word) {
        return Pattern.compile("\\b" + Pattern.quote(word), Pattern.CASE_INSENSITIVE);
    }

    public static String retrieveUserAgent(String versionName, String deviceId)
    {
        // The SDK part of the string is a fixed literal. A missing http.agent property is
        // formatted as "null".
        String ua = String.format("YahooMobileSearch/1.0 (Android Search; %s) (%s; %s) (sdk; %s)", versionName, deviceId, System.getProperty("http.agent"), "1.5.3");
        return ua;
    }

    /**
     * Unlike getAppVersion, this is not cached and returns null when the package cannot be found.
     */
    public static String retrieveAppVersion(Context context)
    {
        String versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Runs getDeviceId on every call, so each user-agent build repeats the advertising ID lookup.
     */
    public static String retrieveUserAgent(Context context)
    {
        return retrieveUserAgent(retrieveAppVersion(context), getDeviceId(context));
    }

    /**
     * Returns the SHA-1 of the advertising ID as 40 lowercase hex characters when Google Play
     * services is available and returns an ID. Otherwise it hashes a fresh random UUID, so in that
     * case the value differs from call to call. Every exception along the way is caught.
     */
    public static String getDeviceId(Context ctx)
    {
        String advId = "";
        try {
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
            if (status == ConnectionResult.SUCCESS) {
                AdvertisingIdClient.Info info = null;
                try {
                    // The Play services advertising ID call blocks and throws when made on the
                    // main thread; such failures are logged here and lead to the UUID fallback
                    // below.
                    info = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                } catch (Exception e) {
                    Log.e("Util", "GP refresh encountered exception : "
                            + e.toString());
                }
                if (info != null) {
                    try {
                        advId = info.getId();
                    } catch (Throwable t) {
                        Log.e("Util",
                                "Advertiser id retrieval encountered exception : "
                                        + t.toString());
                    }
                }
            }
        } catch (Throwable t) {}
        // No ID, or an empty one, falls back to a random UUID string.
        if (TextUtils.isEmpty(advId) && TextUtils.isEmpty(advId)) {
            advId = UUID.randomUUID().toString();
        }
        String value = "";
        if (!TextUtils.isEmpty(advId)) {
            try {
                MessageDigest sha = MessageDigest.getInstance("SHA-1");
                // Hashes the first advId.length() bytes of the UTF-8 encoding; for ASCII IDs such
                // as UUID strings, these are all of the bytes.
                sha.update(advId.getBytes(StandardCharsets.UTF_8), 0, advId.length());
                byte[] digest = sha.digest();
                final StringBuilder hexString = new StringBuilder();
                // Each byte becomes two characters, high nibble first; the & 0x0f removes the sign
                // bits that >> carries in for negative bytes. Example: byte 0xA3 (-93) shifted
                // right by 4 is -6, masked to 10, giving 'a', and the low nibble 3 gives '3', so
                // the pair is "a3".
                for (byte aDigest : digest) {
                    hexString.append(hexDigits[(aDigest >> 4) & 0x0f]);
                    hexString.append(hexDigits[aDigest & 0x0f]);
                }
                // A 20-byte SHA-1 digest gives 40 characters; if hashing throws, the value stays
                // "".
                value = hexString.toString();
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Does nothing for a null or finishing activity. When offline, it shows the network error
     * dialog instead of launching. If no app handles the intent, it shows a short toast.
     */
    public static void openUrl(Activity context, String url)
    {
        if (context == null || (context != null && context.isFinishing())) return;
        if (!isNetworkAvailable(context.getApplicationContext())) {
            AlertBuilderUtils.showNetworkError(context);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.yssdk_link_not_supported, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only http and https URLs start WebPreviewActivity; any other scheme is ignored without
     * feedback. The URL is passed under the extra key shown.
     */
    public static void openWebPreviewActivity(Context context, String url)
    {
        if (context == null || url == null) {
            return;
        }
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent intent = new Intent(context, WebPreviewActivity.class);
            intent.putExtra("com.yahoo.search.yhssdk.weburl", url);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same http/https filter as openWebPreviewActivity but hands the URL to any app that
     * handles ACTION_VIEW, showing a toast when none does.
     */
    public static void openBrowserIntent(Context context, String url)
    {
        if (context == null || url == null) {
            return;
        }
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.yssdk_link_not_supported, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up resources that are otherwise only referenced by name, so that
     * they are kept in the build.
     */
    @Nullable
    public static void keepResources(@NonNull Context context) {
        // Two parallel lists: entry i of types is the resource type for entry i of names, so
        // entries must always be added in pairs.
        ArrayList<Object> types = new ArrayList<Object>();
        ArrayList<Object> names = new ArrayList<Object>();

        // ======================================
        // anim
        types.add("anim");
        names.add("yssdk_image_fade_anim");

        // ======================================
        // drawable
        types.add("drawable");
        names.add("yssdk_ic_forkknife");
        types.add("drawable");
        names.add("yssdk_icon_search");
        types.add("drawable");
        names.add("yssdk_list_items_stateful");
        types.add("drawable");
        names.add("yssdk_searchassist_list_divider");

        // ======================================
        // font
        types.add("font");
        names.add("yssdk_yahoosans_bold");
        types.add("font");
        names.add("yssdk_yahoosans_medium");

        // ======================================
        // layout
        types.add("layout");
        names.add("yssdk_activity_video");
        types.add("layout");
        names.add("yssdk_assist_item");
        types.add("layout");
        names.add("yssdk_fragment_preference_aol");

        // If the lists ever differ in length, no lookup runs at all.
        if (types.size() == names.size()) {
            for (int i = 0; i < types.size(); i++) {
                String formattedResourceName = String.format(names.get(i).toString());
                String resourceTypeName = types.get(i).toString();
                Resources resources = context.getResources();
                // getIdentifier returns 0 for a name it cannot find, and getResourceName(0) then
                // throws Resources.NotFoundException, which is not caught here; renaming or
                // deleting one of the listed resources makes this method throw.
                int resId = resources.getIdentifier(
                        formattedResourceName, resourceTypeName, context.getPackageName());
                resources.getResourceName(resId);
            }
        }
    }

    /**
     * Appends "_result" to the T2 name, so "suggest_tv" gives "tvseries_result".
     */
    public static String instrumentSuggestionTypeToT5(String type)
    {
        String result = instrumentSuggestionTypeToT2(type) + "_result";

        return result;
    }

    /**
     * Appends "_list" to the T2 name; an unknown type gives "web_list".
     */
    public static String instrumentSuggestionTypeToT4(String type)
    {
        String result = instrumentSuggestionTypeToT2(type) + "_list";

        return result;
    }

    /**
     * Fills the map on first use, without locking. A null type or any type not in the map gives
     * "web"; for example, "apps" gives "app" and "history" gives "web".
     */
    public static String instrumentSuggestionTypeToT2(String type)
    {
        String result = "web";
        if (instrumentTypeMap == null) {
            instrumentTypeMap = new HashMap();
            instrumentTypeMap.put("suggest_restaurant", "restaurant");
            instrumentTypeMap.put("suggest_local", "local");
            instrumentTypeMap.put("suggest_web", "web");
            instrumentTypeMap.put("suggest_movies", "movie");
            instrumentTypeMap.put("suggest_music", "music");
            instrumentTypeMap.put("suggest_games", "game");
            instrumentTypeMap.put("suggest_tv", "tvseries");
            instrumentTypeMap.put("contacts", "contact");
            instrumentTypeMap.put("apps", "app");
            instrumentTypeMap.put("section_divider", "section_divider");

        }
        if (instrumentTypeMap.containsKey(type)) {
            result = (String)instrumentTypeMap.get(type);
        }

        return result;
    }

    /**
     * Reads the share-mode flag from the SDK's private preferences file, whose name and key both
     * come from string resources. A null context or an unset key gives false.
     */
    public static boolean isShareModeActive(Context context)
    {
        boolean isWebPreviewEnabled = false;
        if (context != null) {
            SharedPreferences preferences = context.
                    getSharedPreferences(context.getString(R.string.yssdk_preference_file), Context.MODE_PRIVATE);
            isWebPreviewEnabled = preferences.getBoolean(context.getString(R.string.yssdk_preference_share), false);
        }
        return isWebPreviewEnabled;
    }

    /**
     * commit() writes synchronously on the calling thread; a null context is ignored.
     */
    public static void setShareModePreference(Context context, boolean isShareModeEnabled)
    {
        if (context != null) {
            SharedPreferences preferences = context.
                    getSharedPreferences(context.getString(R.string.yssdk_preference_file), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(context.getString(R.string.yssdk_preference_share), isShareModeEnabled);
            editor.commit();
        }
    }

    /**
     * Reads the web-preview flag from the same preferences file as share mode, under its own key;
     * false when unset or when context is null.
     */
    public static boolean isWebPreviewEnabled(Context context)
    {
        boolean isWebPreviewEnabled = false;
        if (context != null) {
            SharedPreferences preferences = context.
                    getSharedPreferences(context.getString(R.string.yssdk_preference_file), Context.MODE_PRIVATE);
            isWebPreviewEnabled = preferences.getBoolean(context.getString(R.string.yssdk_preference_web_preview), false);
        }
        return isWebPreviewEnabled;
    }

    /**
     * Writes the web-preview flag with a synchronous commit; a null context is ignored.
     */
    public static void setWebPreviewPreference(Context context, boolean isWebPreviewActivated)
    {
        if (context != null) {
            SharedPreferences preferences = context.
                    getSharedPreferences(context.getString(R.string.yssdk_preference_file), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(context.getString(R.string.yssdk_preference_web_preview), isWebPreviewActivated);
            editor.commit();
        }
    }

    public static String escapeIllegalCharactersFromUrl(String input)
    {
        if (input != null) {
            try {
                // Encoded separators (%26, %3D, %2F, %3F, any case) are first turned into %2526
                // and so on, so decoding leaves them as literal "%26" text instead of turning them
                // into real separators. If decoding throws, for example on a bad "%zz", the input
                // is kept unchanged.
                input = URLDecoder.decode(input.replaceAll("(?i)%(26|3D|2F|3F)", "%25$1"), "UTF-8");
            } catch (Exception e) {
            }
            try {
                input = URLEncoder.encode(input, "UTF-8");
                // restore the URL structure characters that encode() escaped
                input = input.replace("%3A%2F%2F", "://");
                input = input.replace("%2F", "/");
                input = input.replace("%3A", ":");
                input = input.replace("%3F", "?");
                input = input.replace("%3D", "=");
                input = input.replace("%26", "&");
                // keep separators that were escaped inside values escaped
                input = input.replaceAll("(?i)%25(26|3D|2F|3F)", "%$1");
            } catch (UnsupportedEncodingException e) {
                // Null is returned only if the UTF-8 encoding is rejected.
                input = null;
            }
        }
        return input;
    }

    /**
     * Scales by densityDpi / 160, which is 1 at the 160 dpi baseline. At 480 dpi, 16 dp becomes 48
     * px. It uses the context's current metrics, not the cached displayMetrics.
     */
    public static float convertDpToPixel(float dp, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: at 480 dpi, 48 px becomes 16 dp.
     */
    public static float convertPixelsToDp(float px, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Convert from meter to mile.
     */
    public static double meterToMile(double meter) {
        // Meters per statute mile, so 5000 m gives about 3.107 miles.
        final double meterToMileRatio = 1609.34;

        return meter / meterToMileRatio;
    }

    /**
     * This getter and the ones below all go through readLocaleString, so they resolve in the
     * default locale and return "" for a null context.
     */
    public static String getClearHistoryDialogTitle(Context context)
    {
        return readLocaleString(context, R.string.clear_history_dialog_title);
    }

    public static String getShowHistoryString(Context context)
    {
        return readLocaleString(context, R.string.show_history_text);
    }

    public static String getClearHistoryString(Context context)
    {
        return readLocaleString(context, R.string.clear_history_text);
    }

    public static String getClearHistoryDialogClearString(Context context)
    {
        return readLocaleString(context, R.string.clear_history_dialog_clear);
    }

    public static String getErrorString(Context context)
    {
        return readLocaleString(context, R.string.yssdk_network_error);
    }

    public static String getClearHistoryDialogCancelString(Context context)
    {
        return readLocaleString(context, R.string.yssdk_cancel);
    }

    public static String getNoInternetError(Context context)
    {
        return readLocaleString(context, R.string.yssdk_no_internet_error);
    }

    /**
     * Puts the lowercased country code and a dot in front of the fixed search host; an empty code,
     * including the one returned for a null context, leaves the bare host. Example: code "UK"
     * gives "uk." followed by the host.
     */
    public static String getYHSWebIntlHost(Context context)
    {
        String countryCode = getCountryCode(context);
        StringBuilder hostBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(countryCode)) {
            hostBuilder.append(countryCode.toLowerCase()).append(".");
        }
        hostBuilder.append("search.yahoo.com");

        return hostBuilder.toString();
    }

    public static String getBNHostLocale(Context context)
    {
        return readLocaleString(context, R.string.yssdk_bn_host_locale);
    }

    /**
     * If any app that can view the URI also offers a custom tabs service, the URI opens in a
     * custom tab with the SDK toolbar colour. That tab is pinned to the one browser package named
     * below when that package is among them. Otherwise it falls back to a plain ACTION_VIEW intent
     * if something resolves it, and to a toast if nothing does.
     */
    public static void openUriInChromeTab(Context context, Uri uri)
    {
        List<String> supportedCustomPackages = getCCTSupportedPackageName(context, uri);
        if (!supportedCustomPackages.isEmpty()) {
            final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.yssdk_ypurple));
            final CustomTabsIntent customTabsIntent = builder.build();
            if (supportedCustomPackages.contains("com.android.chrome")) {
                customTabsIntent.intent.setPackage("com.android.chrome");
            }
            customTabsIntent.launchUrl(context, uri);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context,  context.getString(R.string.yssdk_no_browser_enabled_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * For each activity that can view the URI, it checks whether that activity's package also
     * offers the custom tabs connection service. The result is in resolver order and is empty when
     * no match is found.
     */
    public static List<String> getCCTSupportedPackageName(Context context, Uri uri)
    {
        PackageManager pm = context.getPackageManager();
        List<String> supportedCustomPackages = new ArrayList<>();
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                supportedCustomPackages.add(info.activityInfo.packageName);
            }
        }
        return supportedCustomPackages;
    }

    /*
    Reads strings specific to a locale.
    */
    @TargetApi(17)
    public static String readLocaleString(Context context, int resourceId)
    {
        // A null context is logged and gives "".
        String result = "";
        if (context == null) {
            Log.e("Util", "context is null so can't read string resource");
            return result;
        }

        Locale currLocale = getCurrentLocale(context);
        // A plain lookup in the context's own locale, kept when getCurrentLocale returns null.
        result =  context.getString(resourceId);

        if (currLocale != null) {
            // Works on a copy of the configuration, so the caller's context stays unchanged. A new
            // configuration context is created on every call. createConfigurationContext needs API
            // 17, which is the reason for the annotation.
            Configuration conf = new Configuration(context.getResources().getConfiguration());
            conf.setLocale(currLocale);
            result = context.createConfigurationContext(conf).getString(resourceId);
        }
        return result;
    }

    /**
     * getActiveNetworkInfo needs the network-state permission. True only means the active network
     * reports connected, not that a server can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    }

    /**
     * Same nibble method as getDeviceId, with a local digit table and a fixed-size output array of
     * two characters per byte. For example, the bytes {0x0f, -1} give "0fff".
     */
    public static String toHexString(byte[] bytes)
    {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6','7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        int len = bytes.length;
        char[] out = new char[len * 2];
        int i = 0;
        int j = 0;
        for (i = 0; i < len; i++)
        {
            byte bb = bytes[i];
            out[(j++)] = hexDigits[(bb >> 4 & 0xF)];
            out[(j++)] = hexDigits[bb & 0xF];
        }
        return new String(out);
    }

    /**
     * Uppercases only the first char and leaves the rest unchanged, so "hello world" becomes
     * "Hello world". Null and "" are returned as they are.
     */
    public static String capitalizeFirstChar(String word)
    {
        if (word != null && word.length() != 0) {
            char[] array = word.toCharArray();
            array[0] = Character.toUpperCase(array[0]);
            return new String(array);
        }
        return word;
    }

    /**
     * The country code is a string resource read in the current default locale; a null context
     * gives "".
     */
    public static String getCountryCode(Context context)
    {
        String locale = "";
        locale = readLocaleString(context, R.string.yssdk_yhs_host_locale);
        return locale;
    }

    /**
     * Returns null when setApplicationContext has not been called or the resource id is missing;
     * the missing case is logged.
     */
    public static Drawable getDrawable(int drawableId)
    {
        if (applicationContext != null) {
            try {
                return ContextCompat.getDrawable(applicationContext, drawableId);
            } catch (Resources.NotFoundException exception) {
                Log.e("Util", "Drawable resource with id " + drawableId + " not found! Please check.");
            }
        }
        return null;
    }

    /**
     * Must be called before getDrawable or addRequestHeaders; the value is stored for the life of
     * the process.
     */
    public static void setApplicationContext(Application application)
    {
        applicationContext = application;
    }

    /**
     * Rotates 180 degrees about the view's centre over 300 ms: clockwise goes from -180 to 0,
     * otherwise from 0 to -180. Fill-after on both the set and the animation keeps the final angle
     * once it ends.
     */
    public static AnimationSet getRotationAnimation(boolean clockwise)
    {
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.setFillEnabled(true);

        Animation animation = new RotateAnimation(clockwise ? -180 : 0, clockwise ? 0 : -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        set.addAnimation(animation);

        return set;
    }

    /**
     * First an HMAC-SHA256 keyed with the secret is taken over the key and printed as hex. Then a
     * second HMAC keyed with the current millisecond timestamp's decimal text is taken over that
     * hex string. The header carries the key, the second result and the timestamp. getBytes uses
     * the platform default charset. Any exception, such as a null key or secret, is logged and the
     * header is left out while the caller carries on.
     */
    private static void addGatewayAuthHeader(Map<String, String> headers)
    {
        try {
            String key = YHSSearchSdk.getKey();
            String secret = YHSSearchSdk.getSecret();
            // Generate AUTH header
            SecretKeySpec hmackey = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(hmackey);
            String hash = toHexString(hmac.doFinal(key.getBytes()));
            // The same timestamp text is used as the second HMAC key and sent as ts, so the two
            // always match.
            long ts = new Date().getTime();
            hmackey = new SecretKeySpec(("" + ts).getBytes(), "HmacSHA256");
            hmac.init(hmackey);
            String token = toHexString(hmac.doFinal(hash.getBytes()));
            String xmsappheader = "token id=\"" + key + "\", token=\"" + token + "\", ts=\"" + ts + "\"";
            headers.put("X-MSAPP-Auth", xmsappheader);
        } catch (Exception exception) {
            Log.e("Util", "error generating authentication header" + exception.getMessage()) ;
        }
    }

    // Note: this method will add header with auth args generated every time
    public static Map<String, String> getGatewayHeaders() {
        // Returns a new map on each call; if auth generation fails, the map holds only
        // Content-Type.
        Map<String, String> headerArgs = new HashMap<String, String>();
        addGatewayAuthHeader(headerArgs);
        headerArgs.put("Content-Type", "application/json");
        return headerArgs;
    }

    /**
     * Location comes from LocationHelper built with the stored Application. Geo-Position is set
     * only when both coordinates are non-zero, so a fix exactly on the equator or the prime
     * meridian is not sent. Example: latitude 37.5, longitude -122.0 gives "37.5; -122.0 epu=100".
     * Request properties can only be set before the connection is opened.
     */
    public static HttpsURLConnection addRequestHeaders(HttpsURLConnection connection)
    {
        // Get the location
        LocationHelper locationHelper = LocationHelper.getInstance(applicationContext);
        Location location = locationHelper.getLocation();
        if (location != null)
        {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();

            if (longitude != 0 && latitude != 0) {
                connection.setRequestProperty("Geo-Position", latitude + "; " + longitude + " epu=100");
            }
        }
        // Cookie, user agent and a freshly computed device ID are set on every call; the log line
        // prints only header names.
        connection.setRequestProperty("Cookie", getCookies());
        connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
        connection.setRequestProperty("DeviceID", getDeviceId(applicationContext));
        Log.d("Util", "request headers: " + connection.getRequestProperties().keySet());
        return connection;
    }

    /**
     * A BitmapDrawable gives back its own bitmap; null gives null. Any other drawable is drawn
     * into a new ARGB_8888 bitmap of its intrinsic size. Bitmap.createBitmap throws when that
     * width or height is not positive, as with drawables that report -1.
     */
    public static Bitmap getBitmapFromDrawable(final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Width comes from the cached metrics, so it stays at the value read on the first call.
     */
    public static int getScreenWidth(Context context)
    {
        displayMetrics = getDisplayMetrics(context);
        return displayMetrics.widthPixels;
    }

    /**
     * Computed once and then cached. For an Activity, the status bar height is the top of the
     * window's visible frame; for other contexts, it is the system status_bar_height dimension
     * when that exists. Example: heightPixels 2400 and a top of 96 give 2304.
     */
    public static int getScreenHeight(Context context)
    {
        if (screenHeight == 0) {
            displayMetrics = getDisplayMetrics(context);
            int statusBarHeight = 0;
            if (context instanceof Activity) {
                Rect rectangle= new Rect();
                Activity a = (Activity) context;
                Window window = a.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                statusBarHeight = rectangle.top;
            } else {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
            }
            screenHeight = displayMetrics.heightPixels - statusBarHeight;
        }
        return screenHeight;
    }

    /**
     * Returns the B cookie string held by SearchSDKSettings.
     */
    public static String getBCookie()
    {
        return SearchSDKSettings.getBCookieValue();
    }

    /**
     * Builds "Y=...; T=..." from the signed-in account's cookies, and gives "" when there is no
     * account or no cookies. The string is rebuilt after each cookie, so it holds the last Y and T
     * values seen. A name that never appears prints as "null": a lone Y cookie "a" gives "Y=a;
     * T=null".
     */
    public static String getYTCookie()
    {
        String cookieValue = "";
        ISearchAccount account = null;
        PrivacyInitializationManager privacyInitializationManager = PrivacyInitializationManager.getInstance();
        account = privacyInitializationManager.getAccount();
        if (account != null) {
            List<HttpCookie> cookies = account.getCookies();
            String y = null;
            String t = null;
            for (HttpCookie cookie : cookies) {
                if ("Y".equalsIgnoreCase(cookie.getName())) {
                    y = cookie.getValue();
                }
                if ("T".equalsIgnoreCase(cookie.getName())) {
                    t = cookie.getValue();
                }
                cookieValue = "Y=" + y + "; T=" + t;
            }
        }
        return cookieValue;
    }

    /**
     * Returns the A cookie values held by SearchSDKSettings as an array.
     */
    public static String[] getACookie()
    {
        return SearchSDKSettings.getACookieValue();
    }

    /**
     * Joins the parts with "; ": Y/T first when present, then B, then each non-empty A value.
     * Example: no account, B "B=x", A {"A1=p", ""} gives "B=x; A1=p".
     */
    public static String getCookies()
    {
        String ytCookie = getYTCookie();
        String bCookie = getBCookie();
        String[] aCookie = getACookie();
        String cookie = ytCookie.equals("") ? bCookie : ytCookie + "; " + bCookie;
        StringBuilder builder = new StringBuilder(cookie);
        for (String value : aCookie) {
            if (!TextUtils.isEmpty(value)) {
                builder.append("; ");
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /**
     * removeAllCookie clears every WebView cookie, not only those for this URL, before the SDK
     * cookies are set again for it.
     */
    public static void setCookieInWebView(String url)
    {
        String bCookie = getBCookie();
        String ytCookie = getYTCookie();
        String[] aCookie = getACookie();

        CookieManager m = CookieManager.getInstance();
        m.setAcceptCookie(true);
        m.removeAllCookie();
        if (!TextUtils.isEmpty(bCookie)) {
            m.setCookie(url, bCookie);
        }
        if (!TextUtils.isEmpty(ytCookie)) {
            // Y and T are set as two separate cookies, and only when the joined string splits into
            // exactly two parts.
            String[] parts = ytCookie.split("; ");
            if (parts.length == 2 ) {
                m.setCookie(url, parts[0]);
                m.setCookie(url, parts[1]);
            }
        }
        // The first three A values are set only when the array has more than two entries; with two
        // or fewer, no A cookie is set.
        if (aCookie.length > 2 ) {
            m.setCookie(url, aCookie[0]);
            m.setCookie(url, aCookie[1]);
            m.setCookie(url, aCookie[2]);
        }
    }

    /**
     * Adds the consent-exemption header only when the EU consent flag is set. It then sets
     * User-Agent, DeviceID and the auth header, and Geo-Position under the same non-zero rule as
     * addRequestHeaders, using the given context instead of the stored Application. Existing
     * entries with the same names are overwritten.
     */
    public static void setWebViewRequestHeaders(Context context, Map<String, String> requestHeaders)
    {
        if (SearchSDKSettings.getCoreEuConsent(context)) {
            requestHeaders.put("X-GUCE-EXEMPT", "1");
        }
        String deviceId = Util.getDeviceId(context);
        String userAgent = Util.retrieveUserAgent(context);
        requestHeaders.put("User-Agent", userAgent);
        requestHeaders.put("DeviceID", deviceId);
        addGatewayAuthHeader(requestHeaders);

        LocationHelper locationHelper = LocationHelper.getInstance(context);
        Location location = locationHelper.getLocation();
        if (location != null)
        {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();

            if (longitude != 0 && latitude != 0) {
                requestHeaders.put("Geo-Position", latitude + "; " + longitude + " epu=100");
            }
        }
    }

    /**
     * Lowercased country code, so en_US gives "us"; a locale without a country gives "".
     */
    public static String toFormedIntl(Locale locale)
    {
        return locale.getCountry().toLowerCase();
    }

    /**
     * BCP 47 language tag, for example "en-US" for en_US.
     */
    public static String toFormedLanguage(Locale locale)
    {
        return locale.toLanguageTag();
    }

    /**
     * Maps a numeric suggestion mask to a type name; 0 gives "apps", and any unlisted value gives
     * "search_assist". The names can be passed to instrumentSuggestionTypeToT2: 340 gives
     * "suggest_tv", which maps to "tvseries", while "trending" and "history" are not in that map
     * and become "web".
     */
    public static String getSuggestionType(int maskValue)
    {
        String result = "search_assist";
        switch (maskValue) {
            case 500:
                result = "trending";
                break;
            case 300:
                result = "web";
                break;
            case 230:
                result = "suggest_web";
                break;
            case 310:
                result = "suggest_local";
                break;
            case 320:
                result = "suggest_restaurant";
                break;
            case 330:
                result = "suggest_movies";
                break;
            case 0:
                result = "apps";
                break;
            case 360:
                result = "suggest_music";
                break;
            case 350:
                result = "suggest_games";
                break;
            case 340:
                result = "suggest_tv";
                break;
            case 200:
                result = "contacts";
                break;
            case 400:
                result = "history";
                break;
            case 800:
                result = "section_divider";
                break;
            default:
                result = "search_assist";
                break;
        }
        return result;
    }
}
