/*
 * Builds the SAPI request URL for a media item. The identifier's base URL is a format pattern that
 * receives the comma-joined IDs. Query parameters are then appended from the item, the singleton
 * provider config and the default locale, including a preferred stream format list for items that
 * are not audio-only. Several parameters are added only when present or enabled, and the
 * identifier's query string is added as an encoded path near the end. A null identifier yields a
 * null URL.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.mediaitemprovider.utils.MediaItemPalUtil;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotations.VideoAnnotationDetails;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * @suppress
 */
public final class SapiUrlBuilder {
    /**
     * Compared against the aspect ratio; a ratio of zero counts as unset, so no aspectr parameter
     * is sent.
     */
    public static final int DEFAULT_INT = 0;

    @VisibleForTesting
    public static String buildUrl(List<String> idList, SapiMediaItem mediaItem) {
        // These values are read before the identifier null check, so the config getters run even
        // when null is returned.
        String yvapMuid = String.valueOf(SapiMediaItemProviderConfig.getInstance().getYvapAdId());
        String yvapSiteId = SapiMediaItemProviderConfig.getInstance().getSite();
        String devtype = SapiMediaItemProviderConfig.getInstance().getDevType();
        String width = String.valueOf(mediaItem.getContainerWidth());
        String height = String.valueOf(mediaItem.getContainerHeight());

        String url = null;
        if (mediaItem.getMediaItemIdentifier() != null) {
            StringBuilder idListAsStringBuilder = new StringBuilder();
            // A null or empty ID list leaves the joined string empty.
            if (idList != null) {
                for (int i = 0; i < idList.size(); i++) {
                    String id = idList.get(i);
                    idListAsStringBuilder.append(id);
                    // A comma is added after every ID except the one in the last position; for
                    // example ["x","y","x"] gives "x,y,x".
                    if (i != idList.size() - 1) {
                        idListAsStringBuilder.append(",");
                    }
                }
            }

            // The base URL is the format pattern and the joined IDs are its single argument. For
            // example, a pattern ending in %s with IDs [a, b] ends in "a,b"; a pattern with no
            // placeholder leaves the IDs out.
            final String baseUrl = String.format(mediaItem.getMediaItemIdentifier().getBaseUrl(), idListAsStringBuilder);
            Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
            // Audio-only items get no format parameter at all.
            if (!mediaItem.isAudioOnly()) {
                final String mimeType = mediaItem.getMimeType();
                final boolean isFMP4Enabled = SapiMediaItemProviderConfig.getInstance().getFeatureManager().isFMP4Enabled();
                // The default is m3u8, or fmp4,m3u8,mp4 when the fMP4 feature is on. A known mime
                // type moves its own format to the front. For example, "mp4" gives "mp4" with the
                // feature off and "mp4,fmp4,m3u8" with it on.
                String format = "m3u8";
                if (isFMP4Enabled) {
                    format = "fmp4,m3u8,mp4";
                }
                if (!TextUtils.isEmpty(mimeType)) {
                    switch (mimeType) {
                        // "hls" with the feature off keeps the plain m3u8 default.
                        case "hls":
                            if (isFMP4Enabled) {
                                format = "m3u8,fmp4,mp4";
                            }
                            break;
                        case "mp4":
                            format = "mp4";
                            if (isFMP4Enabled) {
                                format = "mp4,fmp4,m3u8";
                            }
                            break;
                        case "mpd":
                            format = "mpd";
                            if (isFMP4Enabled) {
                                format = "mpd,m3u8,fmp4,mp4";
                            }
                            break;
                        case "hls-fmp4":
                            format = "fmp4";
                            if (isFMP4Enabled) {
                                format = "fmp4,m3u8,mp4";
                            }
                            break;
                        // An unrecognised mime type keeps the default chosen above.
                        default:
                            break;
                    }
                }
                uri.appendQueryParameter("format", format);
            }

            Location location = mediaItem.getLocation();
            if (location != null) {
                // The location is not put in the URL; it is handed to the shared SapiOkHttp
                // instance instead. A null location leaves any earlier value there untouched.
                SapiOkHttp.getInstance().setLocation(location);
            }
            // These parameters are always sent, whatever the item. acctid is the config's ad ID
            // converted with String.valueOf, and width and height come from the item's container
            // size.
            uri.appendQueryParameter("acctid", yvapMuid).appendQueryParameter("site", yvapSiteId).
                    appendQueryParameter("width", width).
                    appendQueryParameter("height", height).
                    appendQueryParameter("rt", "android_app").
                    appendQueryParameter("devtype", devtype).
                    appendQueryParameter("man", SapiMediaItemProviderConfig.getInstance().getDeviceManufacturer())
                    .appendQueryParameter("class", SapiMediaItemProviderConfig.getInstance().getDeviceClass())
                    .appendQueryParameter("aver", "3.35.1")
                    .appendQueryParameter("region", SapiMediaItemProviderConfig.getInstance().getRegion());

            // deviceId is sent only when the user has not opted out of ads, while dnt is sent
            // either way as "true" or "false".
            if (!SapiMediaItemProviderConfig.getInstance().isAdsOptOut()) {
                uri.appendQueryParameter("deviceId", SapiMediaItemProviderConfig.getInstance().getEffectiveDeviceId());
            }
            // lang is the default locale's BCP 47 tag, for example "en-US", and appBundle is the
            // app's package name from the config context.
            uri.appendQueryParameter("dnt",
                    String.valueOf(SapiMediaItemProviderConfig.getInstance().isAdsOptOut()))
                    .appendQueryParameter("pspid", SapiMediaItemProviderConfig.getInstance().getApplicationSpaceId()).
                    appendQueryParameter("pver", SapiMediaItemProviderConfig.getInstance().getPlayerVersion()).
                    appendQueryParameter("bckt", SapiMediaItemProviderConfig.getInstance().getBucketGroup().getValue()).
                    appendQueryParameter("lang", Locale.getDefault().toLanguageTag()).
                    appendQueryParameter("expn", mediaItem.getExperienceName()).
                    appendQueryParameter("ads", "ima").appendQueryParameter("appBundle",
                    SapiMediaItemProviderConfig.getInstance().getContext().getPackageName());

            // When EVP is supported, an empty code falls back to the value "bcp".
            if (SapiMediaItemProviderConfig.getInstance().isEVPSupported()) {
                String cid = SapiMediaItemProviderConfig.getInstance().getEVPCode();
                uri.appendQueryParameter("evp", TextUtils.isEmpty(cid) ? "bcp" : cid);
            }
            if (mediaItem.isReload()) {
                uri = uri.appendQueryParameter("ad.vReload", "1");
            }
            // Each session ID is sent only when the custom info map holds a non-empty value for
            // its key.
            if (!TextUtils.isEmpty((CharSequence) mediaItem.getCustomInfo().get(Constants.KEY_VIDEO_SESSION_ID))) {
                uri.appendQueryParameter("ps", mediaItem.getCustomInfo().get(Constants.KEY_VIDEO_SESSION_ID));
            }
            if (!TextUtils.isEmpty((CharSequence) mediaItem.getCustomInfo().get(Constants.KEY_PLAYER_SESSION_ID))) {
                uri.appendQueryParameter("plid", mediaItem.getCustomInfo().get(Constants.KEY_PLAYER_SESSION_ID));
            }

            // Float.compare treats -0.0 as different from 0, so only a ratio of exactly 0.0 is
            // left out.
            if (Float.compare(mediaItem.getAspectRatio(), DEFAULT_INT) != 0) {
                uri.appendQueryParameter("aspectr",
                        String.valueOf(mediaItem.getAspectRatio()));
            }

            MediaItemPalUtil mediaItemPalUtil = MediaItemPalUtil.INSTANCE;
            // The nonce is added only when MediaItemPalUtil reports that the item has one.
            if (mediaItemPalUtil.hasNonceValue(mediaItem)) {
                uri = uri.appendQueryParameter("ad.nonce", mediaItemPalUtil.getNonceValue(mediaItem));
            }
            if (!TextUtils.isEmpty(mediaItem.getExperienceBucket())) {
                uri = uri.appendQueryParameter("expb", mediaItem.getExperienceBucket());
            }
            final SapiMediaItemIdentifier identifier = mediaItem.getMediaItemIdentifier();
            if (identifier.getAdDebug() != null) {
                uri.appendQueryParameter("ad_debug", identifier.getAdDebug());
            }

            if (!TextUtils.isEmpty(SapiMediaItemProviderConfig.getInstance().getCdn())) {
                uri.appendQueryParameter("cdn", SapiMediaItemProviderConfig.getInstance().getCdn());
            }

            // Custom options come after the standard parameters. Uri.Builder appends rather than
            // replaces, so a key that matches a standard one appears twice.
            uri = appendCustomOptions(mediaItem, uri);

            if (!TextUtils.isEmpty(mediaItem.getMediaItemIdentifier().getQueryString())) {
                // appendEncodedPath adds the query string as an already-encoded path segment.
                // Uri.Builder keeps path and query apart, so this text comes before the "?" in the
                // built URL.
                uri = uri.appendEncodedPath(mediaItem.getMediaItemIdentifier().getQueryString());
            }
            VideoAnnotationDetails videoAnnotationDetails = mediaItem.getVideoAnnotationDetails();
            // The annotation type is sent only when the item has annotation details with a type
            // set.
            if (mediaItem.checkVideoAnnotationNotNullAndHasAnnotationType()) {
                uri = uri.appendQueryParameter("annotation", videoAnnotationDetails.getVideoAnnotationType());
            }
            Uri mediaItemUri = uri.build();
            // The built URL is logged at info level; the debug line below also covers the null
            // result.
            Log.i("a", "SAPI_URL: " + mediaItemUri.toString());
            url = mediaItemUri.toString();
        }
        Log.d("a", "getURL=" + url);
        return url;
    }

    /**
     * Appends each custom option as a query parameter, in the map's own iteration order. A null or
     * empty map returns the builder unchanged, and the same builder instance is returned for
     * chaining.
     */
    public static Uri.Builder appendCustomOptions(SapiMediaItem mediaItem, Uri.Builder uri) {
        if (mediaItem.getCustomOptionsMap() != null && !mediaItem.getCustomOptionsMap().isEmpty()) {
            for (Map.Entry<String, String> entry : mediaItem.getCustomOptionsMap().entrySet()) {
                uri = uri.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return uri;
    }
}
