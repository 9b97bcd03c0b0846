/*
 * Gson-mapped holder for one channel entry, each field filled from the JSON key named in its
 * annotation. ChannelResponse reads the first entry's videos, and RelatedVideosResponse reads the
 * first entry's videos and instrument string.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Channel response
 */
public class ChannelDetailsResponse {
    // Instrumentation
    @SerializedName("instrument")
    String mInstrument;

    @SerializedName("id")
    String mId;

    @SerializedName("is_category")
    boolean mIsCategory;

    @SerializedName("is_featured")
    boolean mIsFeatured;

    @SerializedName("is_visible")
    boolean mIsVisible;

    @SerializedName("is_logical")
    boolean mIsLogical;

    @SerializedName("name")
    String mName;

    @SerializedName("alias_name")
    String mAlias;

    @SerializedName("brand_banner")
    String mBrandBanner;

    @SerializedName("brand_logo")
    String mBrandLogo;

    @SerializedName("brand_logo_new")
    String mBrandLogoNew;

    @SerializedName("brand_name")
    String mBrandName;

    @SerializedName("canonical_url")
    String mCanonicalUrl;

    @SerializedName("cast_crew")
    String mCastList;

    @SerializedName("description")
    String mDescription;

    @SerializedName("dock_logo")
    String mDockLogo;

    /**
     * Primitive, so a missing key leaves 0 rather than null. The boolean fields likewise read
     * false when their keys are absent.
     */
    @SerializedName("follow_count")
    int mFollowCount;

    @SerializedName("homerun_logo")
    String mHomeRunLogo;

    @SerializedName("last_modified")
    String mLastModified;

    /**
     * Maps to SeriesInfoResponse. It stays null when the channel JSON has no series_info object.
     */
    @SerializedName("series_info")
    SeriesInfoResponse mSeriesInfo;

    @SerializedName("sort_options")
    String[] mSortOptions;

    @SerializedName("tags")
    String mTags;

    /**
     * Indexed by getTitle and getDescription in ChannelResponse, and walked in order by
     * RelatedVideosResponse.getRelatedVideosList. When it is null, the getters return null and the
     * list comes back empty.
     */
    @SerializedName("videos")
    VideoDetailsResponse[] mVideos;

    @SerializedName("ads_types")
    String mAdsTypes;

    @SerializedName("list_query_rules")
    String mListQueryRules;

    @SerializedName("default_parent_channel")
    String mDefaultParentChannel;

    @SerializedName("lang")
    String mLanguage;

    @SerializedName("nav_badge_new")
    boolean mIsNavBadgeNew;

    @SerializedName("region")
    String mRegion;

    @SerializedName("source_type")
    String mSourceType;

    @SerializedName("space_id")
    String mSpaceId;

    /**
     * Key is camelCase, unlike most keys here, so the annotation must match the JSON spelling
     * exactly.
     */
    @SerializedName("displayShowName")
    boolean mShowAsName;

    /**
     * Also a camelCase key. The value is held as the raw string from the JSON.
     */
    @SerializedName("supportedPaymentPlans")
    String mSupportedPaymentPlans;
}
