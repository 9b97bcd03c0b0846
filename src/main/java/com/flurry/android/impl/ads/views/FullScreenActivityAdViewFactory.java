/*
 * Chooses and builds the view that shows an ad inside the full-screen activity. getContentType
 * sorts the ad and its URL into a ContentType through ordered checks. getAdView turns that type
 * into a concrete AdViewBase, and works out the type itself when the caller passes none. Custom
 * tab and unknown content get no view here, so callers must handle a null result.
 */
package com.flurry.android.impl.ads.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.flurry.android.impl.ads.adobject.IAdObject;
import com.flurry.android.impl.ads.adobject.NativeAdObject;
import com.flurry.android.impl.ads.core.util.UriUtils;
import com.flurry.android.impl.ads.customtabs.CustomTabsActivityHelper;
import com.flurry.android.impl.ads.video.ads.VideoAd;
import com.flurry.android.impl.ads.video.ads.VideoAdFactory;
import com.flurry.android.impl.ads.video.ads.VideoAdType;

/**
 * Factory class to help create the views for use in the fullscreen activity.
 */
public final class FullScreenActivityAdViewFactory {
    public static AdViewBase getAdView(Context context, IAdObject adObject,
                                       String urlString, AdViewBase.AdViewCallback adViewCallback,
                                       boolean isWebViewEnabled, ContentType contentType) {
        // Without a precomputed type, the type is derived with custom tabs allowed, which can
        // yield CUSTOM_TAB and therefore a null view.
        if (contentType == null) {
            contentType = getContentType(context, adObject, urlString, false);
        }
        if (contentType == ContentType.AD_UNITY_VIEW) {
            return new AdUnityView(context, adObject, adViewCallback);
        } else if (contentType == ContentType.VIDEO) {
            // A native ad marked as video uses the native player even when its URL was classed as
            // VIDEO. The URI is set only while the video's completion has not been recorded, so a
            // finished video is not loaded again.
            if (adObject instanceof NativeAdObject && ((NativeAdObject) adObject).isVideoAd()) {
                VideoAd videoAd = VideoAdFactory.create(context, VideoAdType.VIDEO_AD_TYPE_NATIVE, adObject,
                        adViewCallback);
                Uri videoUri = Uri.parse(urlString);
                if (!adObject.getAdController().getVideoState().isVideoCompletedHit() && videoAd != null) {
                    videoAd.setVideoUri(videoUri);
                }
                return videoAd;
            } else {
                // Other video ads play as clips unless the controller marks the ad as MRAID, and
                // the factory's result is returned even when it is null.
                VideoAdType videoType = VideoAdType.VIDEO_AD_TYPE_CLIPS;
                if (adObject.getAdController().isMraidAd()) {
                    videoType = VideoAdType.VIDEO_AD_TYPE_MRAID;
                }
                VideoAd videoAd = VideoAdFactory.create(context, videoType, adObject, adViewCallback);
                Uri videoUri = Uri.parse(urlString);
                if (videoAd != null) {
                    videoAd.setVideoUri(videoUri);
                }
                return videoAd;
            }
        } else if (contentType == ContentType.NATIVE_VIDEO) {
            VideoAd videoAd = VideoAdFactory.create(context, VideoAdType.VIDEO_AD_TYPE_NATIVE, adObject,
                    adViewCallback);
            Uri videoUri = Uri.parse(urlString);
            if (!adObject.getAdController().getVideoState().isVideoCompletedHit() && videoAd != null) {
                videoAd.setVideoUri(videoUri);
            }
            return videoAd;
        } else if (contentType == ContentType.WEB_VIEW && isWebViewEnabled) {
            return new BasicWebView(context, urlString, adObject, adViewCallback);
        } else {
            // Reached for CUSTOM_TAB, for UNKNOWN, and for WEB_VIEW when web views are disabled.
            return null;
        }
    }

    /**
     * The checks run in a fixed order and the first match wins. An empty URL means the ad's own
     * unit view, a video URL beats every later rule, and MRAID ads get a web view before custom
     * tabs are considered. For example, a non-MRAID ad with an ordinary page URL gets CUSTOM_TAB
     * when custom tabs are available and disableCustomTab is not TRUE, and WEB_VIEW otherwise.
     */
    public static ContentType getContentType(
            Context context, IAdObject adObject, String urlString, Boolean disableCustomTab) {
        if ((context == null) || (adObject == null)) {
            return ContentType.UNKNOWN;
        }
        if (TextUtils.isEmpty(urlString)) {
            return ContentType.AD_UNITY_VIEW;
        } else if (UriUtils.isVideoUrl(urlString)) {
            return ContentType.VIDEO;
        } else if (adObject instanceof NativeAdObject
                && ((NativeAdObject) adObject).isVideoAd() && urlString.startsWith("file:")) {
            return ContentType.NATIVE_VIDEO;
        } else if (adObject.getAdController().isMraidAd()) {
            return ContentType.WEB_VIEW;
        } else if (CustomTabsActivityHelper.isCustomTabsAvailable(context) && !Boolean.TRUE.equals(disableCustomTab)) {
            return ContentType.CUSTOM_TAB;
        } else {
            return ContentType.WEB_VIEW;
        }
    }

    public static enum ContentType {
        AD_UNITY_VIEW,
        VIDEO,
        NATIVE_VIDEO,
        CUSTOM_TAB,
        WEB_VIEW,
        UNKNOWN,
    }
}
