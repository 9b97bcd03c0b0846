/*
 * Runs the ad feedback network flow for one ad. It keeps either an SMNativeAd or a
 * YahooNativeAdUnit along with its feedback and beacon URLs and ids, fills URL placeholders
 * through AdFeedbackUtils, and sends each request asynchronously with OkHttp. sendConfigRequest
 * fetches the negative-feedback options into feedbackConfig, which
 * getAdFeedbackConfigNegativeOptions and getAdFeedbackConfigNegativeMap read; they return empty
 * results until a response parses. preapareFeedbackBeaconUrl builds the URL that
 * fireFeedbackBeacon sends. Both requests report only through feedbackListener, read when the
 * response arrives and called on an OkHttp worker thread.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.models.AdFeedbackOptions;
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.models.NegOption;
import com.quatador.mobile.ads.sponsoredmoments.analytics.TrackingUtil;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;
import com.quatador.mobile.analytics.Config;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdFeedback{
    public static final String USER_AGENT = "User-Agent";
    public static final String COOKIE = "Cookie";
    /**
     * Null until a config response parses, and set back to null at the start of every later
     * response, including failed ones.
     */
    public AdFeedbackOptions feedbackConfig;
    public SMNativeAd smNativeAd;
    public String adChoicesUrl;
    public String advertiserId;
    public IFeedbackRequestListener feedbackListener;

    private static final String TAG = "AdFeedback";

    public enum FeedbackIntent {
        FEEDBACK_INTENT_SWIPE, //User initiates the Ad Feedback by swiping
        FEEDBACK_INTENT_TAP, //User initiates the Ad Feedback by tapping on AdChoices Icon
        FEEDBACK_INTENT_UNKNOWN
    }

    public enum FeedbackStatus {
        FEEDBACK_STATUS_CONFIG_DONE, //Config is successfully downloaded
        FEEDBACK_STATUS_BEACON_DONE, //Beacon request is complete
        FEEDBACK_STATUS_COMPLETE //Complete Ad Feedback flow is complete
    }

    public enum FeedbackType {
        FEEDBACK_TYPE_POSITIVE,
        FEEDBACK_TYPE_NEGATIVE,
        //The below 3 feedback types are certain steps in the transition to complete negative feedback
        FEEDBACK_TYPE_NEGATIVE_GIVE_FEEDBACK,
        FEEDBACK_TYPE_NEGATIVE_FB_OPTIONS,
        FEEDBACK_TYPE_NEGATIVE_FB_CUSTOM,
        FEEDBACK_TYPE_UNKNOWN
    }

    /**
     * REQUEST_FAILURE covers transport errors, non-2xx statuses and unparsable bodies alike;
     * BEACON_FAILURE covers only beacon transport errors.
     */
    public enum FeedbackError {
        FEEDBACK_STATUS_REQUEST_FAILURE, //Error in ad config request
        FEEDBACK_STATUS_BEACON_FAILURE, //Error in beacon request
    }

    public YahooNativeAdUnit yahooNativeAdUnit;
    /**
     * sendConfigRequest fills the locale and device placeholders in this URL; a URL without them
     * is sent unchanged.
     */
    public final String feedbackUrl;
    public final String feedbackBeaconUrl;
    /**
     * Read once at construction and reused as the Cookie header on every beacon this instance
     * sends.
     */
    public final String cookie;
    public final String creativeId;
    public final String adUnit;

    /**
     * Becomes the dtid query value in every beacon URL built by preapareFeedbackBeaconUrl.
     */
    public final int FEEDBACK_DEVICE_VALUE = 3;
    public final Integer USER_FB_INTENT_TAP = 200;
    public final Integer USER_FB_INTENT_SWIPE = 201;
    public final Integer SUBO_POSITIVE = 100;
    public final Integer SUBO_NEGATIVE = 10;

    public final String FEEDBACK_EVENT_TYPE_SUBMIT = "fdb_submit";
    public final String FEEDBACK_EVENT_TYPE_CTA = "fdb_cta";

    public final String[] ISO_LANGUAGE_WITH_SUBTAGS = {"zh", "sr"};

    public Map<String, String> isoLanguageCodeMap = new HashMap<>();
    public Map<String, String> countrySubTagsCodeMap = new HashMap<>();
    public Map<String, String> localeTagMap = new HashMap<>();


    {
        // Instance initializer, run before the body of every constructor, so the maps are filled
        // whichever constructor builds the object.
        isoLanguageCodeMap.put("in", "id");
        initCountrySubTagsCodeMap();
        initLocaleTagMap();
    }

    public final void initCountrySubTagsCodeMap(){
        countrySubTagsCodeMap.put("HK", "Hant");
        countrySubTagsCodeMap.put("TW", "Hant");
        countrySubTagsCodeMap.put("CN", "Hans");
    }

    public final void initLocaleTagMap(){
        // Keys must equal Locale.toLanguageTag output exactly: zh-TW becomes zh-Hant-TW, while a
        // tag that already carries a script, such as zh-Hant-TW, finds no key and is used
        // unchanged.
        localeTagMap.put("zh-HK", "zh-Hant-HK");
        localeTagMap.put("zh-TW", "zh-Hant-TW");
        localeTagMap.put("zh-CN", "zh-Hans-CN");
    }

    /**
     * The two constructor pairs differ only in which ad object they keep; the other ad field stays
     * null, and advertiserId and adChoicesUrl stay null with the short forms.
     */
    public AdFeedback(SMNativeAd smNativeAd, String feedbackUrl, String feedbackBeaconUrl, String creativeId, String adUnit) {
        this.smNativeAd = smNativeAd;
        this.feedbackUrl = feedbackUrl;
        this.feedbackBeaconUrl = feedbackBeaconUrl;
        this.creativeId = creativeId;
        this.adUnit = adUnit;
        this.cookie = MiscUtils.getCookie(null);
    }

    public AdFeedback(SMNativeAd smNativeAd, String feedbackUrl, String feedbackBeaconUrl,
                       String adChoicesUrl, String creativeId, String adUnit, String advertiserId) {
        // Delegates so the final fields and the cookie are set in one place; the two extra fields
        // are filled afterwards.
        this(smNativeAd, feedbackUrl, feedbackBeaconUrl, creativeId, adUnit);
        this.advertiserId = advertiserId;
        this.adChoicesUrl = adChoicesUrl;
    }

    public AdFeedback(YahooNativeAdUnit yahooNativeAdUnit, String feedbackUrl, String feedbackBeaconUrl,
                       String creativeId, String adUnit) {
        this.yahooNativeAdUnit = yahooNativeAdUnit;
        this.feedbackUrl = feedbackUrl;
        this.feedbackBeaconUrl = feedbackBeaconUrl;
        this.creativeId = creativeId;
        this.adUnit = adUnit;
        this.cookie = MiscUtils.getCookie(null);
    }

    public AdFeedback(YahooNativeAdUnit yahooNativeAdUnit, String feedbackUrl, String feedbackBeaconUrl,
                       String adChoicesUrl, String creativeId, String adUnit, String advertiserId) {
        this(yahooNativeAdUnit, feedbackUrl, feedbackBeaconUrl, creativeId, adUnit);
        this.advertiserId = advertiserId;
        this.adChoicesUrl = adChoicesUrl;

    }

    public void logSMAdFeedbackEvent(TrackingUtil.SMAdEvents event, Config.EventTrigger trigger, Map<String, Object> data){
        TrackingUtil.logSponsorsMomentAdEvent(event, trigger, data);
    }

    /**
     * Builds a new list of the same six labels on each call, independent of feedbackConfig, so a
     * caller may change its copy freely.
     */
    public List<String> getAdFeedbackConfig() {
        List<String> globalExclusionList = new ArrayList<>();
        globalExclusionList.add("Misleading or a scam");
        globalExclusionList.add("Offensive");
        globalExclusionList.add("Low quality");
        globalExclusionList.add("Irrelevant");
        globalExclusionList.add("Disrupts content");
        globalExclusionList.add("Something Else");
        return globalExclusionList;
    }

    public List<String> getAdFeedbackConfigNegativeOptions() {
        List<String> optionsList = new ArrayList<>();
        if (this.feedbackConfig!=null) {
            // A null feedbackConfig gives an empty list; a parsed one is assumed to carry
            // config.negOptions.
            for (NegOption option: this.feedbackConfig.config.negOptions) {
                optionsList.add(option.value);
            }
        }
        return optionsList;
    }

    public Map<String, Integer> getAdFeedbackConfigNegativeMap() {
        // LinkedHashMap keeps the server's option order; if two options share a value, the later
        // id replaces the earlier one while the key keeps its first position.
        Map<String, Integer> optionsMap = new LinkedHashMap<>();
        if (this.feedbackConfig!=null) {
            for (NegOption option: this.feedbackConfig.config.negOptions) {
                optionsMap.put(option.value, option.id);
            }
        }
        return optionsMap;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getFeedbackBeaconUrl() {
        return feedbackBeaconUrl;
    }

    public String getAdChoicesUrl() {
        return adChoicesUrl;
    }

    public AdFeedbackOptions getFeedbackConfig() {
        return feedbackConfig;
    }

    public SMNativeAd getSMNativeAd() {
        return smNativeAd;
    }

    public YahooNativeAdUnit getYahooNativeAdUnit() {
        return yahooNativeAdUnit;
    }

    public void setFeedbackListener(IFeedbackRequestListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    public String preapareFeedbackBeaconUrl(Context context) {
        String feedbackBeaconUrl = getFeedbackBeaconUrl();
        // A null or empty beacon URL is returned as is, with nothing appended.
        if (!TextUtils.isEmpty(feedbackBeaconUrl)) {
            // Each parameter is either filled in place or appended, so dtid and pdmn end up once
            // each: ...?x=1&dtid=$(DEVICE_TYPE) becomes ...?x=1&dtid=3, then gains
            // &pdmn=com.example.app from the package name because it has no pdmn placeholder.
            if (AdFeedbackUtils.checkForDeviceTypeMacro(feedbackBeaconUrl)) {
                feedbackBeaconUrl = AdFeedbackUtils.replaceDeviceTypeMacro(feedbackBeaconUrl, FEEDBACK_DEVICE_VALUE);
            } else {
                feedbackBeaconUrl = AdFeedbackUtils.appendDeviceTypeValue(feedbackBeaconUrl, FEEDBACK_DEVICE_VALUE);
            }

            if (AdFeedbackUtils.checkForPubDomainMacro(feedbackBeaconUrl)) {
                feedbackBeaconUrl = AdFeedbackUtils.replacePubDomainMacro(feedbackBeaconUrl,
                        context.getApplicationInfo().packageName);
            } else {
                feedbackBeaconUrl = AdFeedbackUtils.appendPubDomainValue(feedbackBeaconUrl,
                        context.getApplicationInfo().packageName);
            }
        }

        return feedbackBeaconUrl;
    }

    public void fireFeedbackBeacon(String url, String uaString) {
        // A new client is built for each beacon; enqueue returns at once and the callbacks run
        // later on an OkHttp dispatcher thread.
        OkHttpClient client = YOkHttp.newBuilder().build();
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader(USER_AGENT, uaString);
        // The Cookie header is added only when a non-empty cookie was captured.
        if (cookie != null && cookie.length()>0){
            builder.addHeader(COOKIE, cookie);
        }
        Request request = builder.build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.w(TAG, "Beacon request failed with exception: " + e);
                if (feedbackListener != null) {
                    feedbackListener.onFeedbackRequestError(FeedbackError.FEEDBACK_STATUS_BEACON_FAILURE);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Log.e(TAG, "Beacon request succeeded");
                // Any HTTP response, whatever its status, is reported as BEACON_DONE; only
                // transport failures reach onFailure. Closing releases the unread body and its
                // connection.
                response.close();
                if (feedbackListener != null) {
                    feedbackListener.onFeedbackRequestStatus(FeedbackStatus.FEEDBACK_STATUS_BEACON_DONE);
                }
            }
        });
    }

    public void sendConfigRequest(Context context) {
        String languageTag;
        String language;
        // Uses the first configured locale; if that is null the tag falls back to en-US.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if(locale != null) {
            if(locale.getLanguage() != null)
                language = locale.getLanguage();

            // Example: a Chinese locale for Taiwan gives zh-TW, which localeTagMap turns into
            // zh-Hant-TW; en-GB has no entry and is kept as is.
            languageTag = locale.toLanguageTag();
            Log.e(TAG, "languageTag is: " + languageTag);
            if(localeTagMap.containsKey(languageTag)){
                String key = languageTag;
                languageTag = localeTagMap.get(key);
            }
        }else{
            languageTag = "en-US";
        }

        String deviceType = "smartphone";
        // Fills &sl=$(AD_FEEDBACK_SITE_LOCALE) and &dt=$(AD_FEEDBACK_DEVICE_TYPE), giving e.g.
        // ...&sl=zh-Hant-TW&dt=smartphone.
        String feedBackURL = AdFeedbackUtils.replaceLocaleMacro(feedbackUrl, languageTag);
        feedBackURL = AdFeedbackUtils.replaceDeviceTypeMacro(feedBackURL, deviceType);
        Log.d(TAG, feedBackURL);
        String uaString = MiscUtils.getUserAgentString(context);

        OkHttpClient client = YOkHttp.newBuilder().build();
        Request request = new Request.Builder()
                .url(feedBackURL)
                .addHeader(USER_AGENT, uaString)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                Log.w(TAG, "Ad Feedback config request failed with exception: " + e);
                if (feedbackListener != null) {
                    feedbackListener.onFeedbackRequestError(FeedbackError.FEEDBACK_STATUS_REQUEST_FAILURE);
                }
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) {
                try {
                    // Cleared first so a failed or unparsable response leaves no earlier options
                    // behind.
                    feedbackConfig = null;
                    if (!response.isSuccessful()) {
                        response.close();
                        // Turning a non-2xx status into an IOException sends it to the catch
                        // below, so the listener hears REQUEST_FAILURE just as it does for a parse
                        // error; the status code stays readable after close.
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    // string() reads the whole body and closes it; the listener hears CONFIG_DONE
                    // only after feedbackConfig has been assigned.
                    feedbackConfig = AdFeedbackOptions.get(response.body().string());
                    if (feedbackListener != null) {
                        feedbackListener.onFeedbackRequestStatus(FeedbackStatus.FEEDBACK_STATUS_CONFIG_DONE);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Ad Feedback config response failed with exception: " + e);
                    if (feedbackListener != null) {
                        feedbackListener.onFeedbackRequestError(FeedbackError.FEEDBACK_STATUS_REQUEST_FAILURE);
                    }
                }
            }
        });
    }

    /**
     * Both methods are called on OkHttp worker threads, so an implementation that updates views
     * has to post that work to the main thread.
     */
    public interface IFeedbackRequestListener {
        void onFeedbackRequestStatus(FeedbackStatus status);

        void onFeedbackRequestError(FeedbackError error);
    }
}
