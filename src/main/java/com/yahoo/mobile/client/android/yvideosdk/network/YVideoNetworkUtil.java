package com.yahoo.mobile.client.android.yvideosdk.network;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.dratemex.mobile.client.android.videoconfig.util.LocaleUtil;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.RelatedVideosFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.SapiRelatedVideoCallbackListener;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.SapiVideoCallbackListener;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.SapiVideoCallbackListenerWithRelatedVideoInstrumentation;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.VideosFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;
import com.yahoo.mobile.client.android.yvideosdk.util.YVideoListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A helper class to handle endpoint requests.
 * <p>
 * NOT exposed to public.
 */
@Deprecated
@Singleton
public class YVideoNetworkUtil {

    /**
     * Prepended ahead of every other format when DRM is on, so "mpd" always comes first in the
     * format list.
     */
    private static final String DRM_FORMAT = "mpd";
    /**
     * private instance of FeatureManager
     */
    private static FeatureManager mFeatureManager;

    /**
     * Constructor.
     *
     * @param featureManager the {@link FeatureManager} instance for controlling
     *                       internal SDK feature.
     */
    @Inject
    YVideoNetworkUtil(@NonNull final FeatureManager featureManager) {
        // Writes a static field from an instance constructor: the static helpers below read
        // mFeatureManager, so they throw NullPointerException until one instance has been built,
        // and each later instance replaces it for all callers.
        mFeatureManager = featureManager;
    }

    /**
     * Width "0" is sent for vertical videos; a null inputOptions gives the screen width here, but
     * the overload it calls reads inputOptions without a null check.
     */
    private static String createSapiUrl(String sapiServerUrlFormat, List<String> videoIds, OathVideoConfig config, InputOptions inputOptions) {
        // Vertical videos request width 0; otherwise use the widest screen dimension for video width.
        String videoWidth = String.valueOf(inputOptions != null && inputOptions.getIsVertical() ? 0 : ScreenDimensionUtils.getMaxScreenWidth());
        return createSapiUrl(sapiServerUrlFormat, videoIds, String.valueOf(config.getYvapAdId()), config.getSite(), videoWidth, config.getDevType(), config, inputOptions);
    }

    /**
     * Helper method to handle invalid url when video id is null or empty
     */
    private YVideoFetchRequest fakeYVideoFetchRequest(OathVideoConfig config, int count, VideoResponseListener videoResponseListener,
                                                      NetworkInstrumentationListener networkInstrumentationListener, int callFailCount, InputOptions inputOptions) {
        // An empty list goes into getUrl, so if callFailCount has reached the failover threshold,
        // videoIds.get(0) throws IndexOutOfBoundsException instead of building the failing
        // request.
        List<String> videoidList = new ArrayList<>();
        // With no IDs the format string gets an empty argument, producing a URL that names no
        // video; the listener gets an empty ID list to match.
        String url = getUrl(callFailCount ,videoidList, config, inputOptions);

        // Set up the callback for receiving results from the endpoint
        SapiVideoCallbackListener videoCallbackListener = new SapiVideoCallbackListener(videoidList, inputOptions.getLocation(), videoResponseListener, networkInstrumentationListener, url);

        // Return a wrapper that belongs to this library on top of request sent across endpoint

        return new VideosFetchRequest(url, videoCallbackListener);
    }

    /**
     * get SAPI stream urls params content format string given a mimeType
     *
     * @param mimeType mime type
     * @return the expected string
     */
    @NonNull
    public static String getContentFormatParam(int mimeType) {
        // Default when mimeType is not 0, 1 or 2: "m3u8" alone, or "fmp4,m3u8,mp4" when FMP4 is
        // on.
        String sapiFormat = "m3u8";
        final boolean isFMP4Enabled = mFeatureManager.isFMP4Enabled();
        final boolean isDRMEnabled = mFeatureManager.isDRMEnabled();

        if (isFMP4Enabled) {
            sapiFormat = "fmp4,m3u8,mp4";
        }

        // Each mime type puts its own container first and, with FMP4 on, keeps the others as
        // fallbacks, so the order of each list matters.
        switch (mimeType) {
            case 0:
                sapiFormat = isFMP4Enabled ? "mp4,fmp4,m3u8" : "mp4";
                break;

            case 1:
                sapiFormat = isFMP4Enabled ? "m3u8,fmp4,mp4" : "m3u8";
                break;

            case 2:
                sapiFormat = isFMP4Enabled ? "fmp4,m3u8,mp4" : "fmp4";
                break;

            default:
                break;

        }

        // Example: DRM on, FMP4 off, mimeType 1 gives "mpd,m3u8".
        return isDRMEnabled ? DRM_FORMAT + "," + sapiFormat : sapiFormat;
    }

    private static void ifPresentAppendAdDebugFrom(InputOptions inputOptions, Uri.Builder uriBuilder) {
        // Only added when set; a null value would otherwise be appended as a literal parameter.
        if (inputOptions.getAdDebug() != null) {
            uriBuilder.appendQueryParameter("ad_debug", inputOptions.getAdDebug());
        }
    }

    private static Uri.Builder ifPresentAppendCustomOptions(InputOptions inputOptions, Uri.Builder uriBuilder) {
        // Entries are appended in map iteration order, after the fixed parameters, so a key
        // already used above appears twice in the URL.
        if (inputOptions.getCustomOptions() != null && !inputOptions.getCustomOptions().isEmpty()) {
            Uri.Builder uriBuilderNew;
            for (Map.Entry<String, String> entry : inputOptions.getCustomOptions().entrySet()) {
                uriBuilderNew = uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                uriBuilder = uriBuilderNew;
            }
        }
        return uriBuilder;
    }

    /**
     * Util function to get the uri corresponding to the relate video endpoint
     *
     * @param videoUuid      uuid from the video
     * @param config         video configuration
     * @param width          ideal width
     * @param start          starting index
     * @param count          count of videos we need from the endpoint
     * @param experienceName the name of the experience calling the endpoint
     * @return URL of the relate video endpoint
     */
    @VisibleForTesting
    protected String getRelateVideoUrl(String channelId, String channelAlias, String videoUuid, OathVideoConfig config, int width, int start, int count, String experienceName) {
        String BASE_DOMAIN = mFeatureManager.getRelatedVideoApiBaseUrl();
        Uri.Builder builder = Uri.parse(BASE_DOMAIN).buildUpon();

        // Only one identifier is sent, in priority order: video UUID, then channel ID, then
        // channel alias; if all are empty, none is sent.
        if (!TextUtils.isEmpty(videoUuid)) {
            builder = builder.appendQueryParameter("video_uuid", videoUuid);
        } else if (!TextUtils.isEmpty(channelId)) {
            builder = builder.appendQueryParameter("channel_id", channelId);
        } else if (!TextUtils.isEmpty(channelAlias)) {
            builder = builder.appendQueryParameter("channel_alias", channelAlias);
        }
        // The width is sent as "image_sizes" here, not "width" as in the streams URL.
        builder = builder.appendQueryParameter("start", String.valueOf(start))
                .appendQueryParameter("count", String.valueOf(count))
                .appendQueryParameter("dev_type", config.getDevType())
                .appendQueryParameter("man", config.getDeviceManufacturer())
                .appendQueryParameter("site", config.getSite())
                .appendQueryParameter("image_sizes", String.valueOf(width))
                .appendQueryParameter("region", config.getRegion())
                .appendQueryParameter("expn", experienceName)
                .appendQueryParameter("pver", "9.6.0")
                .appendQueryParameter("lang", LocaleUtil.getLanguageTag())
                .appendQueryParameter("appBundle", config.getContext().getPackageName());

        return builder.build().toString();
    }

    /**
     * Get the determined url based on number of failure call
     * @param callFailCount failure call count
     * @param videoIds video id
     * @param config video config
     * @param inputOptions use for url parameters
     * @return final url
     */
    @VisibleForTesting
    protected String getUrl(int callFailCount, List<String> videoIds, OathVideoConfig config, InputOptions inputOptions) {
        // Once failures reach the threshold the failover URL is used, keyed only by the first ID;
        // an empty failover URL falls back to the normal streams URL.
        if (callFailCount >= mFeatureManager.getSapiFailoverThreshold()) {
            final String failOverStreamsUrl = mFeatureManager.getSapiFailoverUrl(videoIds.get(0));
            if (!TextUtils.isEmpty(failOverStreamsUrl)) return failOverStreamsUrl;
        }
        // The streams URL is used as a format string whose single placeholder receives the
        // comma-joined IDs.
        String SAPI_STREAM_SECONDARY_BASE_URL = mFeatureManager.getSapiStreamsUrl();
        return createSapiUrl(SAPI_STREAM_SECONDARY_BASE_URL, videoIds, config, inputOptions);
    }

    /**
     * YVideoFetchRequest function that wraps around the actual endpoint uri we need to reach and the listener that we're going to pass in.
     * The definition of YVideo is vauge here. The purpose is to manage the asynchronous network call to the sapi streams endpoint.
     * @param videoIds           uuid of the video
     * @param config             video configuration
     * @param width              ideal width
     * @param videoResponseListener listener for whenever you're done
     * @param networkInstrumentationListener      listener to track metrics
     * @param callFailCount used for maintain how many attempts of call api with that request
     */
    YVideoFetchRequest requestMultipleVideoWithAds(List<String> videoIds, OathVideoConfig config, int width, VideoResponseListener videoResponseListener, NetworkInstrumentationListener networkInstrumentationListener,
                                                   int callFailCount, InputOptions inputOptions) {
        // If video id is null or empty then continue sending the request to network util,
        // but in the required we will get the fail response without API call.
        if (videoIds != null && !videoIds.isEmpty()) {
            // inputOptions must be non-null on this path, since both getUrl and the listener read
            // it.
            String url = getUrl(callFailCount, videoIds, config, inputOptions);

            // Set up the callback for receiving results from the endpoint
            SapiVideoCallbackListener videoCallbackListener = new SapiVideoCallbackListener(videoIds, inputOptions.getLocation(), videoResponseListener, networkInstrumentationListener, url);

            // Return a wrapper that belongs to this library on top of request sent across endpoint

            return new VideosFetchRequest(url, videoCallbackListener);
        } else {
            // Create dummy fail call
            return fakeYVideoFetchRequest(config, width, videoResponseListener, networkInstrumentationListener, callFailCount, inputOptions);
        }
    }

    /**
     * Same flow as requestMultipleVideoWithAds, but the listener also keeps the YVideo objects for
     * related-video instrumentation.
     */
    YVideoFetchRequest requestMultipleVideoWithAdsWithRelatedVideoInstrumentation(List<YVideo> videos, OathVideoConfig config, int width, VideoResponseListener videoResponseListener,
                                                   NetworkInstrumentationListener networkInstrumentationListener, int callFailCount, InputOptions inputOptions) {
        // If video id is null or empty then continue sending the request to network util,
        // but in the required we will get the fail response without API call.
        if (videos != null && !videos.isEmpty()) {
            // IDs are taken from the videos, so the URL and listener use UUIDs in list order.
            List<String> videoIds = YVideoListUtil.getUUidListFromYVdieoList(videos);
            String url = getUrl(callFailCount, videoIds, config, inputOptions);

            // Set up the callback for receiving results from the endpoint
            SapiVideoCallbackListenerWithRelatedVideoInstrumentation videoCallbackListener = new SapiVideoCallbackListenerWithRelatedVideoInstrumentation(videoIds, inputOptions.getLocation(), videoResponseListener, networkInstrumentationListener, url, videos);

            // Return a wrapper that belongs to this library on top of request sent across endpoint

            return new VideosFetchRequest(url, videoCallbackListener);
        } else {
            // Create dummy fail call
            return fakeYVideoFetchRequest(config, width, videoResponseListener, networkInstrumentationListener, callFailCount, inputOptions);
        }
    }

    /**
     * YVideoFetchRequest function that wraps around the actual endpoint uri we need to reach and the listener that we're going to pass in with ads parameters.
     * @param config             video configuration
     * @param width              ideal width
     * @param videoResponseListener listener for whenever you're done
     * @param networkInstrumentationListener      listener to track metrics
     * @param callFailCount callFailCount used for maintain how many attempts of call api with that request
     */
    YVideoFetchRequest requestSingleVideoWithAds(InputOptions inputOptions, OathVideoConfig config, int width, VideoResponseListener videoResponseListener, NetworkInstrumentationListener networkInstrumentationListener,
                                                 int callFailCount) {
        // A null UUID still makes a one-element list, so no fallback request is built here and the
        // null reaches the URL.
        List<String> videoUUIDsList = Collections.singletonList(inputOptions.getVideoUUid());
        String url = getUrl(callFailCount, videoUUIDsList, config, inputOptions);

        // Set up the callback for receiving results from the endpoint
        SapiVideoCallbackListener videoCallbackListener = new SapiVideoCallbackListener(videoUUIDsList, inputOptions.getLocation(), videoResponseListener, networkInstrumentationListener, url);

        // Return a wrapper that belongs to this library on top of request sent across endpoint

        return new VideosFetchRequest(url, videoCallbackListener);
    }

    /**
     * YVideoFetchRequest function that wraps around the actual endpoint uri we need to reach and the listener that we're going to pass in.
     * The definition of YVideo is vauge here. The purpose is to manage the asynchronous network call to the relate video endpoint
     * @param config             video configuration
     * @param width              ideal width
     * @param videoResponseListener listener for whenever you're done
     * @param networkInstrumentationListener      listener to track metrics
     * @param start              starting index
     * @param count              count of videos we need from the endpoint
     */
    YVideoFetchRequest requestRelatedVideos(InputOptions inputOptions, OathVideoConfig config, int width, VideoResponseListener videoResponseListener, NetworkInstrumentationListener networkInstrumentationListener,
                                            int start, int count) {
        // The width passed in becomes image_sizes; the fail count and failover URL play no part in
        // related-video requests.
        String url = getRelateVideoUrl( inputOptions.getChannelId(),  inputOptions.getChannelAlias(),inputOptions.getVideoUUid(), config, width, start, count,  inputOptions.getExperienceName());
        // Set up the callback for receiving results from the endpoint
        // For related video instrumentation, pass null videoUuids and null videos here; the url is passed for instrumentation only
        SapiRelatedVideoCallbackListener videoCallbackListener = new SapiRelatedVideoCallbackListener(null, null, videoResponseListener, networkInstrumentationListener, url);

        // Return a wrapper that belongs to this library on top of request sent across endpoint
        return new RelatedVideosFetchRequest(url, videoCallbackListener);
    }

    /**
     * Create the UUID comma separated list and build the url to consume the data
     *
     * @param sapiServerUrlFormat format of the streams api base url
     * @param videoIds      list of video UUIDs
     * @param accountId   the account id
     * @param site        the site
     * @param width       the width of the device player
     * @param devType     the device type
     * @param config      video configuration
     * @param inputOptions input options
     * @return url string
     */
    private static String createSapiUrl(String sapiServerUrlFormat, List<String> videoIds, String accountId, String site, String width, String devType, OathVideoConfig config, InputOptions inputOptions) {
        // add one or more video IDs
        StringBuilder sbIds = new StringBuilder();
        // A null list leaves the ID segment empty rather than failing.
        if (videoIds != null) {
            for (int i = 0; i < videoIds.size(); i++) {
                sbIds.append(videoIds.get(i));
                // A comma follows every ID but the one in the last position, so ["a","b","a"]
                // joins to "a,b,a".
                if (i != videoIds.size() - 1) {
                    sbIds.append(",");
                }
            }
        }
        // String.format calls toString on the StringBuilder; a format with no placeholder drops
        // the IDs without error.
        String sapiServerUrl = String.format(sapiServerUrlFormat, sbIds);

        // add formats and some other parameters
        String formats = getContentFormatParam(inputOptions.getMimeType());

        Uri.Builder uriBuilder = Uri.parse(sapiServerUrl).buildUpon()
                .appendQueryParameter("acctid", accountId)
                .appendQueryParameter("format", formats)
                .appendQueryParameter("site", site)
                .appendQueryParameter("width", width)
                .appendQueryParameter("rt", "android_app")
                .appendQueryParameter("devtype", devType)
                .appendQueryParameter("region", config.getRegion())
                .appendQueryParameter("man", config.getDeviceManufacturer())
                .appendQueryParameter("class", config.getDeviceClass())
                .appendQueryParameter("expn", inputOptions.getExperienceName());

        // The device ID is sent only when the user has not opted out of ads; "dnt" below reports
        // the same flag either way.
        if (!config.isAdsOptOut()) {
            uriBuilder.appendQueryParameter("deviceId", config.getEffectiveDeviceId());
        }

        uriBuilder.appendQueryParameter("dnt", String.valueOf(config.isAdsOptOut()))
                .appendQueryParameter("pspid", config.getApplicationSpaceId())
                .appendQueryParameter("pver", "9.6.0")
                .appendQueryParameter("lang", LocaleUtil.getLanguageTag())
                .appendQueryParameter("ads", "vrm2")
                .appendQueryParameter("appBundle", config.getContext().getPackageName());

        // An aspect ratio of exactly 0 means unset, so the parameter is left out.
        if (Float.compare(inputOptions.getAspectRatio(), 0.0f) != 0) {
            uriBuilder.appendQueryParameter("aspectr", String.valueOf(inputOptions.getAspectRatio()));
        }
        ifPresentAppendAdDebugFrom(inputOptions, uriBuilder);
        // Reassigned for consistency, though appendQueryParameter returns the same builder.
        uriBuilder = ifPresentAppendCustomOptions(inputOptions, uriBuilder);

        // getCdn is called twice, so it must return the same value both times for the check to
        // hold.
        if (!TextUtils.isEmpty(mFeatureManager.getCdn())) {
            uriBuilder.appendQueryParameter("cdn", mFeatureManager.getCdn());
        }
        return uriBuilder.build().toString();
    }
}
