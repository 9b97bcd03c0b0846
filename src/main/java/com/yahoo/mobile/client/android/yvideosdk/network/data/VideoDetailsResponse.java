/*
 * Gson-mapped record for a single video, with fields filled from the JSON keys in their
 * annotations. RelatedVideosResponse reads a subset of these fields to build each YVideo. The
 * subset is id, title, description, streaming URL, thumbnails, publish time, provider name, view
 * count, duration, instrument and vrm objects, tags, finance tickers and allowed connection types.
 * Nested objects such as provider, ads, credits, play context, series info and Tumblr post map to
 * their own response classes in this package.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Object representing a Video response
 */
public class VideoDetailsResponse {
    // Instrumentation
    @SerializedName("instrument")
    JsonObject mInstrument;

    /**
     * Passed to the YVideo builder only when mInstrument is also non-null.
     */
    @SerializedName("vrm")
    JsonObject mVrm;

    /**
     * Boxed; RelatedVideosResponse sets a duration only when it is present.
     */
    @SerializedName("duration")
    Long mDuration;

    @SerializedName("id")
    String mId;

    /**
     * Before use, ".m3u8" is inserted ahead of the query string when it is missing.
     */
    @SerializedName("streaming_url")
    String mStreamingUrl;

    /**
     * A video without it gets no thumbnail URL in RelatedVideosResponse.
     */
    @SerializedName("thumbnails")
    ThumbnailDetailsResponse[] mThumbnails;

    @SerializedName("title")
    String mTitle;

    @SerializedName("create_date")
    String mCreationDate;

    @SerializedName("description")
    String mDescription;

    @SerializedName("provider")
    ProviderDetailsResponse mProvider;

    @SerializedName("provider_publish_time")
    String mProviderPublishTime;

    @SerializedName("provider_id")
    String mProviderId;

    @SerializedName("provider_name")
    String mProviderName;

    @SerializedName("provider_object_ref")
    String mProviderObjectRef;

    /**
     * Passed to the builder as publishTime. The provider_publish_time value is held separately in
     * mProviderPublishTime.
     */
    @SerializedName("publish_time")
    String mPublishTime;

    /**
     * A null array leaves YVideo tags unset, while an empty array yields an empty list.
     */
    @SerializedName("tags")
    String[] mTags;

    /**
     * Boxed, so an absent view count stays null when passed to the builder.
     */
    @SerializedName("view_count")
    Long mViewCount;

    @SerializedName("finance_ticker")
    Map<String, Double> mFinanceTicker;

    @SerializedName("lms_license")
    String mLmsLicense;

    /**
     * Any entry equal to SAPI_CELLULAR_ONLY_KEY makes the built video not Wi-Fi allowed.
     */
    @SerializedName("allowed_connection_types")
    List<String> allowedConnectionTypes;

    @SerializedName("ads")
    AdDetailsResponse mAds;

    @SerializedName("alias_name")
    String mAliasName;

    @SerializedName("beacon_urls")
    String[] mBeaconUrls;

    @SerializedName("beacons")
    String mBeacons;

    @SerializedName("canonical_url")
    String mCanonicalUrl;

    @SerializedName("channels")
    String mChannels;

    @SerializedName("copyright")
    String mCopyright;

    @SerializedName("credits")
    CreditsDetailsResponse[] mCredits;

    @SerializedName("fairplay_content_key")
    String mFairplayContentKey;

    /**
     * The key is camelCase and must match the JSON spelling exactly.
     */
    @SerializedName("hrefLang")
    String[] mRefLanguage;

    /**
     * Primitive, so it reads false when the key is absent.
     */
    @SerializedName("isEmbeddable")
    boolean mIsEmbeddable;

    @SerializedName("nflplayers")
    NflPlayersDetailsResponse[] mNflPlayers;

    @SerializedName("nflteams")
    NflTeamsDetailsResponse[] mNflTeams;

    @SerializedName("playcontext")
    PlayContextDetailsResponse mPlayContext;

    @SerializedName("preview_video_uuid")
    String mPreviewVideoUuid;

    @SerializedName("series_info")
    SeriesInfoResponse mSeriesInfo;

    @SerializedName("share_link")
    String mShareLink;

    @SerializedName("supportedPaymentPlans")
    String mSupportedPaymentPlans;

    @SerializedName("tumblrpost")
    TumblrPost mTumblrPost;

    @SerializedName("show_name")
    String mShowName;

    @SerializedName("yahoo_media_closed_captions")
    String mYahooMediaClosedCaptions;

    @SerializedName("yahoo_media_live_video")
    String mYahooMediaLiveVideo;

    @SerializedName("yahoo_media_preview_streams")
    String mYahooMediaPreviewStreams;

    @SerializedName("yahoo_media_streams")
    String mYahooMediaStreams;

    @SerializedName("yahoo_media_video_apps_annotations")
    String mYahooMediaVideoAppsAnnotations;

    @SerializedName("yahoo_media_video_beacon")
    String mYahooMediaVideoBeacon;

    @SerializedName("yahoo_media_video_credits")
    String mYahooMediaVideoCredits;

    @SerializedName("yahoo_media_visual_seek")
    String mYahooMediaVisualSeek;

    @SerializedName("yahoo_media_yvap_info")
    String mYahooMediaYvapInfo;
}
