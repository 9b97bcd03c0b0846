/*
 * Static helpers for the sponsored-moments ad code: ad-header macro substitution, cookie caching
 * and beacon requests, article metadata parsing and block-list checks, view and screen
 * measurements, and parsing of per-ad-unit queue and throttling settings from JSON. The shared
 * mutable state is mCookie: getCookie(Context) starts an asynchronous refresh whose
 * CookieFetchTask fills it on a pool thread, and getCookie and fireBeacon then read it. Until that
 * task finishes, callers see no cookie. Several screen helpers cast the given Context to Activity
 * and so need one.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta;
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMetaDataObj;
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.RemoteConfigAdBlockList;
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics;
import com.quatador.mobile.ads.sponsoredmoments.analytics.TrackingUtil;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.panorama.Hotspot;
import com.quatador.mobile.ads.sponsoredmoments.promotions.webview.PromotionsWebView;
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.GlideResourceReadyCallBack;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.HotpsotIconDrawable;
import com.quatador.mobile.analytics.Config;
import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base32;
import org.apache.commons.codec.binary.BaseNCodec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiscUtils {

    /**
     * Regular expression for the literal text "&ap=$(AD_POSN)"; the dollar sign and parentheses
     * are escaped so replaceAll matches them literally.
     */
    public static final String MACRO_AD_POSN_PATTERN = "&ap=\\$\\(AD_POSN\\)";
    /**
     * Regular expression for the literal text "&as=$(AD_PS)", used by replaceASMacro.
     */
    public static final String MACRO_AS_PATTERN = "&as=\\$\\(AD_PS\\)";
    public static final String SI = "si";
    public static final String SA = "sa";
    public static final String SV = "sv";
    public static final String PROMOTIONS_SERVING_MODULE = "monalixa";
    public static final int DEFAULT_AD_REQUEST_COUNT = 2;
    public static final Long DEFAULT_AD_THROTTLING_TIME_LIMIT = 15L;
    public static final String COOKIE = "Cookie";
    public static final String USER_AGENT = "User-Agent";
    /**
     * Compared by exact float equality in getDisplayMetrics; a 1080x1920 screen yields the same
     * float and keeps its full height.
     */
    public static final float DEFAULT_SCREEN_RATIO = 16f / 9f;
    public static final String AMBERSAND = "&";
    public static final String EQUAL_TO = "=";
    public static final String COMMA = ",";
    public static final String T = "t";
    public static final String ST = "st";
    public static final String PROMOTIONS_SERVING_PRODUCT = "adobe";
    public static final String AP = "ap";

    /**
     * Cookie string written by CookieFetchTask on a pool thread and read by getCookie and
     * fireBeacon; null or empty means no cookie has been fetched yet.
     */
    public static String mCookie;
    public static final String AS_MACRO_NAME = "AD_PS";
    public static final String AS_MACRO_KEY = "as";
    public static String mDeviceId;

    public static final String SPONSORED_MOMENTS_AD_QUEUE_CONFIGURATION = "sponsored_moments_ad_queue_configuration";
    public static final String SPONSORED_MOMENTS_THROTTLING_CONFIGURATION = "sponsored_moments_ad_queue_configuration";
    public static final String ARTICLE_AD_META_HASHTAG_KEY = "hashtag";
    public static final String AD_UNIT_NAME = "adUnitName";
    public static final String AD_REQUEST_COUNT = "adRequestCount";
    public static final String AD_THROTTLING_TIME_LIMIT = "adThrottlingTimeLimit";

    /**
     * Returns the cached cookie without starting a fetch, mapping both null and empty to an empty
     * string.
     */
    public static String getCookie() {
        if (!TextUtils.isEmpty(mCookie)) {
            return mCookie;
        } else {
            return "";
        }
    }

    /**
     * Every occurrence is replaced; for example "id=7&ap=$(AD_POSN)" with position 3 becomes
     * "id=7&ap=3", and a header without the macro comes back unchanged.
     */
    public static String replaceAdPosMacro(String headerStr, int adPosition) {
        return headerStr.replaceAll(MACRO_AD_POSN_PATTERN, "&ap=" + adPosition);
    }

    /**
     * With nothing cached, this starts a cookie refresh and still returns an empty string; the
     * result reaches mCookie asynchronously, so only a later call returns it. A null context is
     * replaced by the ad manager's application context, and any exception while setting up the
     * providers is swallowed, leaving the cache empty.
     */
    public static String getCookie(Context context) {
        if (!TextUtils.isEmpty(mCookie)) {
            return mCookie;
        } else {
            Properties props = new Properties();
            // Targeting opt-out is passed to the provider factory as false.
            props.put("ConfigOptionTargetingOptOut", Boolean.FALSE);
            try {
                if (context == null) {
                    context = SMAdManager.getInstance().getApplicationContext();
                }
                BCookieProvider provider = BCookieProviderFactory
                        .getConfiguredDefault(context, props);

                ACookieProvider.getInstance(context);

                // the cookie string is built off the calling thread once the refresh completes
                provider.refresh(new BCookieProvider.CompletionCallback() {
                    @Override
                    public void onCompleted(int completionCode, BCookieProvider cookieProvider) {
                        CookieFetchTask task = new CookieFetchTask(completionCode, cookieProvider);
                        ThreadPoolExecutorSingleton.getInstance().execute(task);
                    }
                });

            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }

        return "";
    }

    /**
     * String overload of the same substitution; the value is inserted exactly as given after
     * "&ap=".
     */
    public static String replaceAdPosMacro(String headerStr, String adPosition) {
        return headerStr.replaceAll(MACRO_AD_POSN_PATTERN, "&ap=" + adPosition);
    }

    /**
     * A hotspot of a panorama ad reports its tile position as the ad position.
     */
    public static String replaceAdPosMacro(String headerStr, Hotspot hotspot) {
        return replaceAdPosMacro(headerStr, hotspot.tilePosition);
    }

    /**
     * Only the literal "&as=$(AD_PS)" is replaced, with the given AS value.
     */
    public static String replaceASMacro(String headerStr, int asValue) {
        return headerStr.replaceAll(MACRO_AS_PATTERN, "&as=" + asValue);
    }

    /**
     * Encodes the string's bytes, in the platform default charset, as Base32 and removes every '='
     * pad; for example "a" encodes to "ME======" and is returned as "ME".
     */
    public static String base32EncodedNoPadding(String input) {
        BaseNCodec codec = new Base32();
        String base32EncodedString = new String(codec.encode(input.getBytes()));
        String base32EncodedStringNoPadding = base32EncodedString.replace("=", "");
        return base32EncodedStringNoPadding;
    }

    /**
     * Returns null when the input is null, when the site attribute is missing, or when Gson or any
     * later step throws; otherwise the tokenized key/value map goes into ArticleAdMeta together
     * with the other parsed fields.
     */
    public static ArticleAdMeta convertArticleAdMetaData(JSONObject articleAdMetaData) {
        if (articleAdMetaData != null) {
            try {

                Gson gson = new Gson();
                ArticleAdMetaDataObj articleAdMetaDataObj = gson.fromJson(articleAdMetaData.toString(), ArticleAdMetaDataObj.class);

                String customTargeting = articleAdMetaDataObj.getSiteAttribute();

                HashMap<String, String> keyValue = new HashMap<>();

                if (customTargeting != null) {
                    // Delimiters are '=', the double quote and space, so a site attribute like
                    // hashtag="news" lang="en" gives the tokens hashtag, news, lang, en and the
                    // map {hashtag=news, lang=en}.
                    StringTokenizer st = new StringTokenizer(customTargeting, "=\" ");

                    while (st.hasMoreTokens()) {
                        String key = st.nextToken();
                        // Tokens are paired in order; a trailing key with no value is dropped, and
                        // a repeated key keeps its last value.
                        if (st.hasMoreTokens()) {
                            String value = st.nextToken();
                            keyValue.put(key, value);
                        } else {
                            break;
                        }
                    }

                    ArticleAdMeta articleAdMeta = new ArticleAdMeta(keyValue,
                            articleAdMetaDataObj.getSite(),
                            articleAdMetaDataObj.getSpaceId(),
                            articleAdMetaDataObj.getPageUrl(),
                            articleAdMetaDataObj.getHashTag(),
                            articleAdMetaDataObj.getRs());

                    return articleAdMeta;
                }

            } catch (JsonSyntaxException je) {
                Log.getStackTraceString(je);
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }

        return null;
    }

    @NonNull
    public static List<String> extractExperimentNames(Collection<Experiment> experiments) {
        final ArrayList<String> experimentsNames = new ArrayList<>();
        for (Experiment experiment : experiments) {
            experimentsNames.add(experiment.name);
        }
        return experimentsNames;
    }

    /**
     * Depth-first search in child order: a nested group is searched completely before its later
     * siblings, and the first WebView found is returned, or null if there is none.
     */
    public static WebView findWebViewInViewGroup(@NonNull ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);

            if (child instanceof WebView) {
                return (WebView) child;
            } else if (child instanceof ViewGroup) {
                WebView webView = findWebViewInViewGroup((ViewGroup) child);
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }

    /**
     * Sends a fire-and-forget GET through a new OkHttp client, queued via the Firebase Performance
     * wrapper so it runs asynchronously. The body is never read, and closing the response in
     * onResponse releases the connection. Failures are only printed, and exceptions while building
     * the request, such as a malformed URL, are swallowed.
     */
    public static void fireBeacon(String beaconUrl, String userAgentString) {
        try {
            OkHttpClient client = YOkHttp.newBuilder().build();
            Request.Builder requestBuilder = new Request.Builder()
                    .url(beaconUrl)
                    .addHeader(USER_AGENT, userAgentString);

            // The cookie header is added only when a cookie is already cached; this method never
            // starts a fetch.
            if (!TextUtils.isEmpty(mCookie)) {
                requestBuilder.addHeader(COOKIE, mCookie);
            }

            Request request = requestBuilder.build();
            Call call = client.newCall(request);

            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    response.close();
                }
            });
        } catch (Exception e) {
            // not implemented
        }
    }

    /**
     * Returns an empty string instead of passing on any exception from the user-agent builder.
     */
    public static String getUserAgentString(Context context) {
        try {
            return UserAgentUtils.getUserAgent(context);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        return "";
    }

    /**
     * An article is blocked only when its space ID is in the block list and its hashtag site
     * attribute contains one of the blocked tags as a substring; for example hashtag
     * "daily_sports" matches tag "sports". A null list or metadata, an unlisted space ID or a
     * missing hashtag each give false.
     */
    public static boolean isArticleAdBlocked(RemoteConfigAdBlockList adBlockList, ArticleAdMeta articleAdMeta) {
        if (adBlockList != null && articleAdMeta != null) {

            List<String> blockedSpaceIds = adBlockList.getSpaceIds();

            if (!blockedSpaceIds.contains(articleAdMeta.getSpaceID())) {
                return false;
            }

            if (articleAdMeta.getSiteAttributeMap().get(ARTICLE_AD_META_HASHTAG_KEY) == null) {
                return false;
            }

            String hashtag = articleAdMeta.getSiteAttributeMap().get(ARTICLE_AD_META_HASHTAG_KEY);
            List<String> blockedTags = adBlockList.getTags();
            for (String tag : blockedTags) {
                if (hashtag.contains(tag)) return true;
            }
        }

        return false;
    }

    public static boolean hasApiLevel(int apiLevel) {
        return (android.os.Build.VERSION.SDK_INT >= apiLevel);
    }

    /**
     * Loads the image at url as a bitmap of width by height with the shared request options, and
     * shows it by swapping it into the hotspot icon drawable rather than setting it on the
     * ImageView.
     */
    public static void loadDrawableFromUrl(@NonNull final ImageView targetImageView,
                                           @NonNull final HotpsotIconDrawable hotpsotIconDrawable,
                                           @NonNull final String url,
                                           final int width, final int height) {

        GlideCustomTarget<Bitmap> target = new GlideCustomTarget<Bitmap>(width, height,
                targetImageView,
                hotpsotIconDrawable,
                new GlideResourceReadyCallBack() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource,
                                                @NonNull ImageView view,
                                                @NonNull HotpsotIconDrawable hotpsotIconDrawable) {
                        // A null resource keeps the drawable's current bitmap; otherwise the view
                        // is invalidated so the drawable it hosts redraws with the new bitmap.
                        if (resource != null) {
                            hotpsotIconDrawable.updateBitmap(resource);
                            view.invalidate();
                        }
                    }
                });

        Glide.with(targetImageView.getContext())
                .asBitmap()
                .load(url)
                .apply(getRequestOptions())
                .into(target);
    }

    /**
     * Whether a native ad is shown as a video ad: its format says video and, with withVideoSection,
     * its flurry unit (where it has one) carries the video section to play.
     */
    public static boolean isVideoAd(SMNativeAd nativeAd, boolean withVideoSection) {
        if (nativeAd == null || !nativeAd.isVideoAd()) {
            return false;
        }
        // For example, a video-format ad with withVideoSection true, a native unit and no video
        // section gives false; the same ad with withVideoSection false gives true.
        return !withVideoSection || nativeAd.getYahooNativeAdUnit() == null || nativeAd.getVideoSection() != null;
    }

    /**
     * Falls back to default Glide request options when the ad manager has none set.
     */
    public static RequestOptions getRequestOptions() {
        RequestOptions requestOptions = SMAdManager.getInstance().getRequestOptions();
        return requestOptions != null ? requestOptions : new RequestOptions();
    }

    /**
     * Counts above 999999 become millions and counts above 999 become thousands, each with two
     * decimals: 1234 gives "1.23K", 1500000 gives "1.50M", and 999 comes back as "999". The
     * decimal separator follows the default locale.
     */
    public static String formatNumber(Long count) {
        String defaultString = count.toString();
        try {
            if (count > 999999L) {
                return String.format("%.2f%S", (double) count / 1000000, "M");
            }
            if (count > 999L) {
                return String.format("%.2f%S", (double) count / 1000, "K");
            }
        }
        catch (Exception e) {
            e.toString();
        }
        return defaultString;
    }

    /**
     * Index 1 of the array filled by getLocationOnScreen is the y coordinate of the view's top
     * edge in screen pixels.
     */
    public static int getYLocationOnScreen(View v) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Multiplies the value by the display density through TypedValue and truncates to int; with
     * density 2.0, 10 gives 20.
     */
    public static int getDIPFromPixels(Context context, float pixels) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, context.getResources().getDisplayMetrics());
    }

    /**
     * Divides by the density truncated to an int: density 2.75 becomes 2, so 100 gives 50. When
     * the truncated density is 0, that is density below 1, it returns getDIPFromPixels instead,
     * which multiplies rather than divides.
     */
    public static int getDPFromPixels(Context context, float pixels) {
        int density = (int) context.getResources().getDisplayMetrics().density;
        return (density > 0) ? (int) (pixels / density) : getDIPFromPixels(context, pixels);
    }

    @NonNull
    public static Drawable getDrawable(Context context, int resourceId) {
        return AppCompatResources.getDrawable(context, resourceId);
    }

    // Opening a link in ChromeTab
    public static void launchChromeTab(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    /**
     * Sets square bounds from the dimension resource, truncated to whole pixels; for example a
     * 24.5px dimension gives bounds 0,0,24,24.
     */
    @NonNull
    public static Drawable getVectorDrawable(Context context, int id, int dimenId) {
        Drawable d = AppCompatResources.getDrawable(context, id);

        int size = (int) context.getResources().getDimension(dimenId);
        d.setBounds(0, 0, size, size);
        return d;
    }

    /**
     * True when the unit's config supports the large-card or large-card-carousel format; an
     * unknown unit or any exception gives false.
     */
    public static boolean isLargeCardAdUnit(String adUnitId) {
        try {
            SMAdUnitConfig adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(adUnitId);
            if (adUnitConfig != null) {
                return adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD)
                        || adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD_CAROUSEL);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        return false;
    }

    /**
     * True only for the display-card format combined with one of the three edge-to-edge templates;
     * an unknown unit or any exception gives false.
     */
    public static boolean isGAMEdgeToEdgePortraitAdUnit(String adUnitId) {
        try {
            SMAdUnitConfig adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(adUnitId);
            if (adUnitConfig != null) {
                return adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                        SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_DEFAULT)
                        || adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                        SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_LIGHTHOUSE)
                        || adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                        SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_SPOTLIGHT);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return false;
    }

    /**
     * Needs an Activity context, since it is cast to reach the window manager. Real metrics cover
     * the whole display, system bars included.
     */
    @NonNull
    public static DisplayMetrics getDisplayMetrics(Context appContext) {

        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((Activity) appContext).getWindowManager().
                getDefaultDisplay().getRealMetrics(displayMetrics);

        // Height over width, so a 1080x2340 portrait screen gives about 2.17, which differs from
        // 16/9 and triggers the bar deductions; a landscape screen gives a ratio below 1 and is
        // adjusted the same way.
        float screenAspectRatio = 1.0f * displayMetrics.heightPixels / displayMetrics.widthPixels;

        if (screenAspectRatio != DEFAULT_SCREEN_RATIO) {

            // Each bar's height is subtracted only when the window does not draw under that bar,
            // leaving the height the content can use.
            if (!isTranslucentStatusBar(appContext))
                displayMetrics.heightPixels -= getStatusBarHeight(appContext);

            if (!isTranslucentNavigationBar(appContext))
                displayMetrics.heightPixels -= getNavigationBarHeight(appContext);

        }

        return displayMetrics;
    }

    /**
     * Reads the platform's status_bar_height dimension by name and returns 0 when the resource is
     * not found.
     */
    public static int getStatusBarHeight(Context context) {

        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same lookup for the platform's navigation_bar_height dimension, again 0 when it is absent.
     */
    public static int getNavigationBarHeight(Context context) {

        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Bitmask test on the window's layout flags; the context must be an Activity or the cast
     * throws.
     */
    public static boolean isTranslucentStatusBar(Context context) {
        return (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

    }

    public static boolean isTranslucentNavigationBar(Context context) {
        return (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

    }

    public static void logOAPromotionsEvent(final TrackingUtil.SMAdEvents event,
                                            final Config.EventTrigger trigger,
                                            final String position,
                                            final String id,
                                            final String itemType,
                                            final String type,
                                            final String statusMsg,
                                            final String message) {
    }

    /**
     * Opens the promotions web view activity with the URL under the extra key "url"; a null
     * context or URL does nothing.
     */
    public static void launchWebView(Context mContext, String url) {
        if (mContext != null && url != null) {
            Intent mIntent = new Intent(mContext, PromotionsWebView.class);
            mIntent.putExtra("url", url);
            mContext.startActivity(mIntent);
        }
    }

    public static boolean isValidActivityForDialog(Context context) {
        return isValidContextForGlide(context);
    }

    /**
     * Null gives false, an Activity that is destroyed or finishing gives false, and any other
     * context, an application context included, gives true.
     */
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * Maps each ad unit name to its request count from the array under the queue-configuration
     * key, with 2 as the default count. Entries without adUnitName are skipped, and a repeated
     * name keeps its last count. For example
     * [{"adUnitName":"a","adRequestCount":3},{"adUnitName":"b"}] gives {a=3, b=2}.
     */
    public static HashMap<String, Integer> parseAdUnitQueueConfigJson(JSONObject adUnitQueueConfig) {
        HashMap<String, Integer> adUnitQueueConfigMap = new HashMap<>();
        try {
            JSONArray adUnitConfigArray = adUnitQueueConfig.getJSONArray(SPONSORED_MOMENTS_AD_QUEUE_CONFIGURATION);

            // iterate the adUnit configurations
            for (int i = 0; i < adUnitConfigArray.length(); i++) {
                JSONObject adUnitConfig = adUnitConfigArray.getJSONObject(i);
                if (adUnitConfig.has(AD_UNIT_NAME))
                    adUnitQueueConfigMap.put(adUnitConfig.getString(AD_UNIT_NAME) , adUnitConfig.optInt(AD_REQUEST_COUNT, DEFAULT_AD_REQUEST_COUNT));
            }
        } catch (JSONException e) {
            // A missing array or a non-object element stops parsing; the entries read so far are
            // still returned, and the whole JSON is sent in a telemetry event.
            HashMap<String, String> errorProperties = new HashMap<>();
            errorProperties.put("parseFailedForJSON", adUnitQueueConfig.toString());
            Global.Companion.getShared().getAnalytics()
                    .logTelemetryEvent(Analytics.EventNames.SPONSORED_MOMENTS_AD_UNIT_QUEUE_PARSING_FAILED, errorProperties);
        }

        return adUnitQueueConfigMap;
    }

    /**
     * Same parsing as parseAdUnitQueueConfigJson, but reads adThrottlingTimeLimit as a long with
     * default 15, so {"adUnitName":"a"} maps a to 15.
     */
    public static HashMap<String, Long> parseAdUnitThrottlingConfigJson(JSONObject adUnitQueueConfig) {
        HashMap<String, Long> adUnitQueueConfigMap = new HashMap<>();
        try {
            JSONArray adUnitConfigArray = adUnitQueueConfig.getJSONArray(SPONSORED_MOMENTS_THROTTLING_CONFIGURATION);

            // iterate the adUnit configurations
            for (int i = 0; i < adUnitConfigArray.length(); i++) {
                JSONObject adUnitConfig = adUnitConfigArray.getJSONObject(i);
                if (adUnitConfig.has(AD_UNIT_NAME))
                    adUnitQueueConfigMap.put(adUnitConfig.getString(AD_UNIT_NAME) , adUnitConfig.optLong(AD_THROTTLING_TIME_LIMIT, DEFAULT_AD_THROTTLING_TIME_LIMIT));
            }
        } catch (JSONException e) {
            // Failures are reported under the same telemetry event name as the queue parser.
            HashMap<String, String> errorProperties = new HashMap<>();
            errorProperties.put("parseFailedForJSON", adUnitQueueConfig.toString());
            Global.Companion.getShared().getAnalytics()
                    .logTelemetryEvent(Analytics.EventNames.SPONSORED_MOMENTS_AD_UNIT_QUEUE_PARSING_FAILED, errorProperties);
        }

        return adUnitQueueConfigMap;
    }
}
