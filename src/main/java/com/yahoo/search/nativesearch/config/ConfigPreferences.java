/*
 * Stores the search SDK's settings as separate entries in the app's default SharedPreferences and
 * reads a handful of them back. Every setter and getter goes through getSharedPreferences, which
 * falls back to the SDK component's context when the caller passes null. Each setter opens its own
 * Editor and finishes with apply(), so the new value is visible to readers in the process at once
 * while the disk write happens in the background. Getters exist here only for layout version, app
 * id, space id and safe search, and each returns a fixed default when its key has never been
 * written.
 */
package com.yahoo.search.nativesearch.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.yahoo.search.nativesearch.NativeSearchSdk;

public class ConfigPreferences {
    public static final String DEFAULT_SPACEID = "";
    /**
     * getSafeSearch returns the literal "i" rather than this constant when nothing is stored, so
     * changing this value alone does not change that fallback.
     */
    public static final String DEFAULT_SAFE_SEARCH = "i";
    public static final String DEFAULT_TRACKID = "";
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_PARTNER = "";
    public static final String DEFAULT_URL_SCHEME = "https";
    public static final int DEFAULT_URL_SSN = 1;
    public static final int DEFAULT_CACHETTL = 900;
    public static final String DEFAULT_TSRC = "";
    public static final String DEFAULT_BUCKETS_SA = "";
    public static final boolean DEFAULT_DEBUG_ENABLED = false;
    public static final int DEFAULT_SA_LIMITS = 5;
    public static final boolean DEFAULT_SA_SHOWAPPS = false;
    public static final boolean DEFAULT_SA_SHOWHIST = false;
    public static final boolean DEFAULT_SA_SHOWCONTACTS = false;
    public static final String DEFAULT_BUCKETS_AD = "";
    public static final boolean DEFAULT_CARDS_NEWS = false;
    public static final int DEFAULT_ADS_LIMITS = 2;
    public static final boolean DEFAULT_CARDS_VIDEO = false;
    public static final boolean DEFAULT_CARDS_LOCAL = false;
    public static final int DEFAULT_NOTICE_TTL = 10;
    public static final String DEFAULT_NOTICE_MSG = "NA";
    public static final boolean DEFAULT_CARDS_IMAGES = false;
    public static final long SA_SPACEID = 959523232;
    /**
     * SPACEID, SAFE_SEARCH and APPID double as preference keys for the matching setters and
     * getters below, as LAYOUT_VERSION does for the layout version; every other setting uses an
     * inline string key, so renaming a key constant or literal leaves previously stored values
     * unreachable.
     */
    public static final String SPACEID = "spaceid";
    public static final String OS = "os";
    public static final String VM = "vm";
    public static final String DEVICE = "device";
    public static final String PVID = "pvid";
    public static final String ENTRY = "entry";
    public static final String SAFE_SEARCH = "safe_search";
    public static final String TSRC = "tsrc";
    public static final String MARKET = "market";
    public static final String PRODUCT = "product";
    public static final String ENV = "env";
    public static final String APPID = "appid";

    /**
     * Returned by getLayoutVersion when no layout version has been stored.
     */
    public static final String DEFAULT_VERSION = "v0";
    public static final String SDK_NAME = "YahooSearchAndroidSDK";
    public static final String LAYOUT_VERSION = "layout_version";
    public static final String OUTSCHEMA = "outSchema";
    public static final String RAWUSERAGENT = "rawUserAgent";
    public static final String LOCLAT = "loclat";
    public static final String LOCLON = "loclon";
    public static final String LOCPRCN = "locprcn";


    protected static void setSpaceId(Context context, String spaceId) {
        // A null space id is ignored so the value stored earlier survives; the other String
        // setters that begin with this check behave the same way.
        if (spaceId == null) return ;

        // A fresh Editor per call means each setter stores and applies exactly one key; values set
        // by separate calls are not grouped into one atomic write.
        Editor editor = getSharedPreferences(context).edit();
        editor.putString(ConfigPreferences.SPACEID, spaceId);
        editor.apply();
    }

    protected static void setSafeSearch(Context context, String safeSearch) {
        if (safeSearch == null) return ;

        Editor editor = getSharedPreferences(context).edit();
        editor.putString(ConfigPreferences.SAFE_SEARCH, safeSearch);
        editor.apply();
    }

    protected static void setTrackId(Context context, String trackId) {
        if (trackId == null) return ;

        Editor editor = getSharedPreferences(context).edit();
        // The key "trackid" is a literal with no getter in this class; readers elsewhere must use
        // the same spelling.
        editor.putString("trackid", trackId);
        editor.apply();
    }

    protected static void setAppId(Context context, String id) {
        // Unlike most String setters this one has no null check; Android treats putString with a
        // null value as removing the key, so getAppId then returns DEFAULT_APPID.
        Editor editor = getSharedPreferences(context).edit();
        editor.putString(ConfigPreferences.APPID, id);
        editor.apply();
    }

    protected static void setPartner(Context context, String partner) {
        if (partner == null) return ;
        Editor editor = getSharedPreferences(context).edit();
        editor.putString("partner", partner);
        editor.apply();
    }

    protected static void setUrlScheme(Context context, String urlScheme) {
        if (urlScheme == null) return ;
        Editor editor = getSharedPreferences(context).edit();
        editor.putString("url_scheme", urlScheme);
        editor.apply();
    }

    protected static void setUrlSsn(Context context, int urlSsn) {
        Editor editor = getSharedPreferences(context).edit();
        // Stored with putInt, so it must be read back with getInt; SharedPreferences throws
        // ClassCastException when a key holding an int is read as another type.
        editor.putInt("url_ssn", urlSsn);
        editor.apply();
    }

    protected static void setCacheTtl(Context context, int ttl) {
        Editor editor = getSharedPreferences(context).edit();
        // There is no range check, so zero or negative values are stored as given.
        editor.putInt("cache_ttl", ttl);
        editor.apply();
    }

    protected static void setBucketsSa(Context context, String bucketsSa) {
        if (bucketsSa == null) return ;
        Editor editor = getSharedPreferences(context).edit();
        editor.putString("buckets_sa", bucketsSa);
        editor.apply();
    }

    protected static void setDebugEnabled(Context context, Boolean enabled) {
        Editor editor = getSharedPreferences(context).edit();
        // The boxed argument is unboxed for putBoolean, so callers must pass a non-null value.
        editor.putBoolean("debug_enabled", enabled);
        editor.apply();
    }

    protected static void setSaLimits(Context context, int limits) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putInt("sa_limits", limits);
        editor.apply();
    }

    protected static void setSaShowApp(Context context, boolean showApp) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("sa_showapp", showApp);
        editor.apply();
    }

    protected static void setSaShowContacts(Context context, boolean showContacts) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("sa_showcontacts", showContacts);
        editor.apply();
    }

    protected static void setSaShowHistory(Context context, boolean showHistory) {
        Editor editor = getSharedPreferences(context).edit();
        // The key is "sa_showhists", which does not follow the method name; any reader must use
        // this exact spelling.
        editor.putBoolean("sa_showhists", showHistory);
        editor.apply();
    }

    protected static void setBucketsAd(Context context, String bucketsAd) {
        if (bucketsAd == null) return ;
        Editor editor = getSharedPreferences(context).edit();
        editor.putString("buckets_ad", bucketsAd);
        editor.apply();
    }

    protected static void setCardsNews(Context context, boolean cardsNews) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("cards_news", cardsNews);
        editor.apply();
    }

    protected static void setCardsVideo(Context context, boolean cardsVideo) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("cards_video", cardsVideo);
        editor.apply();
    }

    protected static void setAdsLimits(Context context, int limits) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putInt("ads_limits", limits);
        editor.apply();
    }

    protected static void setNoticeTtl(Context context, int ttl) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putInt("notice_ttl", ttl);
        editor.apply();
    }

    protected static void setNoticeMsg(Context context, String msg) {
        if (msg == null) return ;
        Editor editor = getSharedPreferences(context).edit();
        editor.putString("notice_msg", msg);
        editor.apply();
    }

    protected static void setCardsImages(Context context, boolean cardsImages) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("cards_images", cardsImages);
        editor.apply();
    }

    /**
     * Public, unlike most setters, and without a null check; a null ver removes the key so
     * getLayoutVersion falls back to "v0".
     */
    public static void setLayoutVersion(Context context, String ver) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putString(ConfigPreferences.LAYOUT_VERSION, ver);
        editor.apply();
    }

    public static String getLayoutVersion(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(ConfigPreferences.LAYOUT_VERSION, DEFAULT_VERSION);
    }

    protected static void setCardsLocal(Context context, boolean cardsLocal) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("cards_local", cardsLocal);
        editor.apply();
    }

    protected static String getAppId(Context context) {
        // Returns the empty DEFAULT_APPID when setAppId has never stored a value or was last
        // called with null.
        return getSharedPreferences(context).getString(ConfigPreferences.APPID, DEFAULT_APPID);
    }

    protected static String getSpaceId(Context context) {
        // Returns DEFAULT_SPACEID when nothing is stored; setSpaceId cannot clear the key because
        // it ignores null.
        return getSharedPreferences(context).getString(ConfigPreferences.SPACEID, DEFAULT_SPACEID);
    }

    /** Seconds since 1970 of the last configuration change. */
    protected static void setLastUpdatedTime(Context context, int seconds) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putInt("last_updated_time", seconds);
        editor.apply();
    }

    protected static String getSafeSearch(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(ConfigPreferences.SAFE_SEARCH, "i");
    }

    protected static SharedPreferences getSharedPreferences(Context context) {
        // A null context is replaced by the one from NativeSearchSdk.getComponent(), so calls with
        // null depend on that component being available.
        Context appContext = context;
        if (appContext == null)
            appContext = NativeSearchSdk.getComponent().context();
        // The default preferences file is shared by the whole app, so values written through one
        // Context are read through any other, and these keys sit alongside those of any other code
        // using the default preferences.
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }


}
