/*
 * Builds a panoramic (360) ad model, either by parsing hotspot coordinates from the ad's summary
 * text and tile assets from its "adView" asset JSON, or, in the pass-through constructors, by
 * taking hotspots and URLs that were already parsed. The two parsing constructors run the same
 * steps on different sources. First they read coordinate pairs from the summary. Then they walk
 * the TILES assets whose assetIndex is 0: a tile with vertical index 0 supplies the panorama image
 * URL, and a tile with vertical index n of at least 1 becomes a Hotspot keyed n-1 at the n-th
 * coordinate. The PanoramaUrls getters expose the results, and downloadPanoImage loads the
 * panorama bitmap asynchronously with Glide into panoImage.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flurry.android.internal.YahooNativeAdAsset;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.panorama.Hotspot;
import com.quatador.mobile.ads.sponsoredmoments.panorama.Pair;
import com.quatador.mobile.ads.sponsoredmoments.panorama.PanoramaUrls;
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.GlideResourceReadyCallBack;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.HotpsotIconDrawable;
import com.quatador.mobile.ads.sponsoredmoments.utils.GlideCustomTarget;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SM ad wrapper for yahoo pano
 */

public class SMPanoramaAd extends SMAd implements PanoramaUrls {
    public static final String TAG = SMPanoramaAd.class.getSimpleName();
    /**
     * Only tiles whose assetIndex equals this value are read; tiles with any other asset index are
     * ignored entirely.
     */
    public static final int PANO_ASSET_INDEX = 0;
    // response keys
    public static final String IMPR_INTERNAL = "IMPR_INTERNAL";
    public static final String ADVIEW_TAG = "tag";
    public static final String ASSETS = "assets";
    public static final String USAGE_TYPE = "usageType";
    public static final String ASSET_INDEX = "assetIndex";
    public static final String ASSET_INDEX_VERTICAL = "assetIndexVertical";
    public static final String MEDIA_INFO = "mediaInfo";
    public static final String ASSET_ID = "assetId";
    public static final String CONTENT_TYPE = "contentType";
    public static final String URL = "url";
    public static final String CONTENT_TYPE_IMAGE = "image";
    public static final String EMBEDDED_LANDING_URLS = "embeddedLandingUrls";
    public static final String CLICK_URL = "clickUrl";
    public static final String ACTION_URLS = "actionUrls";
    // json values
    public static final String TILES = "TILES";
    /**
     * The parsing constructors do not check for this exact prefix; they drop everything up to and
     * including the first colon of the summary.
     */
    public static final String PREFIX_SUMMARY_360 = "360:";
    public static final String AD_VIEW = "adView";
    /**
     * Used as the array position inside IMPR_INTERNAL, so only the first internal impression URL
     * is taken.
     */
    public static final int INDEX_FOR_ASSETS = 0;

    public final String panoImageUrl;
    public final String panoImageDestinationUrl;
    /**
     * Keys are zero-based coordinate indexes (assetIndexVertical - 1), not tile order; the
     * pass-through constructors store the caller's map object itself, so later changes by either
     * side are shared.
     */
    protected HashMap<Integer, Hotspot> mHotSpotMap;
    /**
     * Filled in summary order by the parsing constructors; it stays empty in the pass-through
     * constructors because they never read the summary.
     */
    public final ArrayList<Pair<Float, Float>> hotspotCoords = new ArrayList<>();
    /**
     * Stays false until the Glide callback in downloadPanoImage sets it together with panoImage.
     */
    public boolean panoImageDownloaded = false;
    public Bitmap panoImage;

    /**
     * constructor used when adView class is parsed from {@link YahooNativeAdUnit}
     *
     * @param adUnit adUnit that contains all the required data to construct {@link Hotspot} objects
     */
    public SMPanoramaAd(final YahooNativeAdUnit adUnit) {
        super(adUnit);
        mHotSpotMap = new HashMap<>();

        final String summary = adUnit.getSummary();
        // If the summary has no colon, indexOf returns -1 and the whole summary is used; for
        // "360:(0.5,0.2);(0.1,0.9)" this yields "(0.5,0.2);(0.1,0.9)".
        final String coordinateJson = summary.substring(summary.indexOf(":") + 1);
        Log.d(TAG, "summary - " + adUnit.getSummary());
        if (coordinateJson.length() > 0) {
            // Each ';' entry has its parentheses stripped and is split on ','. Entries that do not
            // split into exactly two parts are dropped silently, and entries whose numbers fail to
            // parse are logged and skipped. A skipped entry shifts later coordinates down, so if
            // the first of three entries is bad, the second becomes index 0.
            final String[] coords = coordinateJson.split(";");
            for (String coord : coords) {
                final String noBraceCoord = coord.replaceAll("\\(", "").replaceAll("\\)", "");
                final String[] coordPair = noBraceCoord.split(",");
                if (coordPair.length == 2) {
                    try {
                        float coordX = Float.parseFloat(coordPair[0]);
                        float coordY = Float.parseFloat(coordPair[1]);
                        Log.d(TAG, "hotspot coord x - " + coordX + " y - " + coordY);
                        hotspotCoords.add(new Pair<>(coordX, coordY));
                    } catch (final Exception exception) {
                        Log.d(TAG, "Exception while parsing coord - " + noBraceCoord);
                    }
                }
            }
        }
        String panoUrl = null;
        String imageClickDestinationUrl = null;
        final List<YahooNativeAdAsset> assets = adUnit.getAssetList();
        // Only assets named "adView" are parsed; if several exist, each is parsed in turn, later
        // URLs overwrite earlier ones and hotspots accumulate in the same map.
        for (YahooNativeAdAsset yahooNativeAdAsset : assets) {
            if (yahooNativeAdAsset.getName().equals(AD_VIEW)) {
                // A JSONException anywhere in this asset abandons the rest of it but keeps the
                // hotspots and click URL already collected, and the ad is still constructed.
                try {
                    // The asset value is a JSON string whose "tag" field is itself a JSON string,
                    // and "assets" inside that is again a string, so each level is re-parsed from
                    // text.
                    final JSONObject jsonObject = new JSONObject(yahooNativeAdAsset.getValue());
                    final JSONObject adViewJson = new JSONObject(jsonObject.getString(ADVIEW_TAG));
                    final JSONArray assetsJsonArray = new JSONArray(adViewJson.getString(ASSETS));
                    // A missing actionUrls or IMPR_INTERNAL entry throws here, before any tile is
                    // read, so such an ad ends with no pano URL and no hotspots.
                    final String impressionUrl = jsonObject.getJSONObject(ACTION_URLS).getJSONArray(IMPR_INTERNAL).getString(INDEX_FOR_ASSETS);
                    // The click URL serves both as panoImageDestinationUrl and as every hotspot's
                    // landing beacon URL.
                    imageClickDestinationUrl = adViewJson.getString(CLICK_URL);
                    for (int i = 0; i < assetsJsonArray.length(); i++) {
                        // Re-parsing the element from its string form gives a separate JSONObject
                        // for each tile.
                        final JSONObject assetJsonObj = new JSONObject(String.valueOf(assetsJsonArray.getJSONObject(i)));
                        // get throws JSONException when usageType is absent, which ends parsing of
                        // the remaining tiles.
                        if (assetJsonObj.get(USAGE_TYPE).equals(TILES)) {
                            final int assetIndexVertical = assetJsonObj.getInt(ASSET_INDEX_VERTICAL);
                            final int assetIndex = assetJsonObj.getInt(ASSET_INDEX);
                            if (assetIndex == PANO_ASSET_INDEX) {
                                final JSONArray mediaInfoJson = new JSONArray(assetJsonObj.getString(MEDIA_INFO));
                                long assetId = 0;
                                if (assetJsonObj.has(ASSET_ID)) {
                                    assetId = assetJsonObj.getLong(ASSET_ID);
                                }
                                // Only the first mediaInfo entry is used; an empty array throws
                                // and stops the tile loop.
                                final JSONObject mediaJsonObject = new JSONObject(mediaInfoJson.get(0).toString());
                                final String contentType = mediaJsonObject.getString(CONTENT_TYPE);
                                final String url = mediaJsonObject.getString(URL);

                                Log.d(TAG, "content type - " + contentType);
                                // If more than one vertical-0 tile is present, the last one read
                                // wins.
                                if (assetIndexVertical == 0) {
                                    panoUrl = url;
                                    Log.d(TAG, "pano url - " + panoUrl);
                                } else {
                                    // Hotspots stop being added once the map holds as many entries
                                    // as there are coordinates. For example, with two coordinates
                                    // and tiles of vertical index 1, 2 and 3, index 3 is rejected
                                    // by the bound check below and two hotspots result.
                                    if (mHotSpotMap.size() < hotspotCoords.size()) {
                                        if (contentType.startsWith(CONTENT_TYPE_IMAGE) && assetIndexVertical <= hotspotCoords.size()) {
                                            // Vertical index n maps to coordinate n-1, e.g.
                                            // vertical index 1 uses the first coordinate. Tiles
                                            // whose index is past the end of hotspotCoords are
                                            // skipped.
                                            int hotspotIndex = assetIndexVertical - 1;
                                            final Hotspot.Builder hotspotBuilder = new Hotspot.Builder(hotspotCoords.get(hotspotIndex), hotspotIndex);
                                            // Every hotspot shares the same impression URL as its
                                            // icon beacon and the ad-level click URL as its
                                            // landing beacon.
                                            hotspotBuilder.setImageUrl(url).setType(1).setIconBeaconUrl(impressionUrl).setLandingBeaconUrl(imageClickDestinationUrl).setIconDimensions(75, 75);
                                            Log.d(TAG, "hotspot image - " + url);
                                            Log.d(TAG, "hotspot icon beacon - " + impressionUrl);

                                            // embeddedLandingUrls must be present or the tile loop
                                            // aborts; only the first entry's url is used, and an
                                            // empty array leaves the hotspot without a landing
                                            // URL.
                                            final JSONArray embeddedLandingUrlArray = new JSONArray(assetJsonObj.getString(EMBEDDED_LANDING_URLS));
                                            if (embeddedLandingUrlArray.length() > 0) {
                                                String landingUrl = new JSONObject(embeddedLandingUrlArray.get(0).toString()).getString(URL);
                                                hotspotBuilder.setLandingUrl(landingUrl);
                                                Log.d(TAG, "hotspot landing url - " + landingUrl);
                                            }
                                            Log.d(TAG, "hotspot assetId - " + assetId);
                                            Log.d(TAG, "hotspot assetIndexVertical - " + assetIndexVertical);

                                            // assetId stays 0 when the tile has no assetId field.
                                            hotspotBuilder.setAssetId(assetId).setAssetIndex(assetIndex).setAssetVerticalIndex(assetIndexVertical);
                                            // A repeated vertical index replaces the earlier
                                            // hotspot under the same key instead of adding one.
                                            mHotSpotMap.put(hotspotIndex, hotspotBuilder.build());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // mIs360Ad is set only when a vertical-0 tile supplied a panorama URL;
                    // hotspots alone do not set it.
                    if (panoUrl != null) {
                        this.mIs360Ad = true;
                    }
                } catch (final JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
        // Both final fields are null when no adView asset parsed far enough to reach them.
        this.panoImageUrl = panoUrl;
        this.panoImageDestinationUrl = imageClickDestinationUrl;
    }

    /**
     * constructor used for a pass-through ad with already parsed hotspots and urls
     */
    public SMPanoramaAd(final YahooNativeAdUnit adUnit, final HashMap<Integer, Hotspot> hotspotMap, final String destinationUrl, final String panoUrl) {
        super(adUnit);
        // Pass-through ads skip all parsing, so hotspotCoords stays empty and mIs360Ad is left as
        // the superclass set it.
        mIsPassThrough = true;
        this.mHotSpotMap = hotspotMap;
        this.panoImageDestinationUrl = destinationUrl;
        this.panoImageUrl = panoUrl;
    }

    /**
     * constructor used for a pass-through ad with already parsed hotspots and urls
     */
    public SMPanoramaAd(final SMNativeAd smNativeAd, final HashMap<Integer, Hotspot> hotspotMap, final String destinationUrl, final String panoUrl) {
        super(smNativeAd);
        mIsPassThrough = true;
        this.mHotSpotMap = hotspotMap;
        this.panoImageDestinationUrl = destinationUrl;
        this.panoImageUrl = panoUrl;
    }

    /**
     * constructor used when adView class is parsed from {@link SMNativeAd}
     *
     * @param smNativeAd smNativeAd that contains all the required data to construct {@link Hotspot} objects
     */
    public SMPanoramaAd(final SMNativeAd smNativeAd) {
        super(smNativeAd);
        mHotSpotMap = new HashMap<>();

        // The steps match the YahooNativeAdUnit constructor, with the summary and asset list read
        // from the SMNativeAd instead.
        final String summary = smNativeAd.getSummary();
        // A summary without a colon is used whole, as in the other parsing constructor.
        final String coordinateJson = summary.substring(summary.indexOf(":") + 1);
        Log.d(TAG, "summary - " + smNativeAd.getSummary());
        if (coordinateJson.length() > 0) {
            final String[] coords = coordinateJson.split(";");
            for (String coord : coords) {
                final String noBraceCoord = coord.replaceAll("\\(", "").replaceAll("\\)", "");
                final String[] coordPair = noBraceCoord.split(",");
                if (coordPair.length == 2) {
                    try {
                        float coordX = Float.parseFloat(coordPair[0]);
                        float coordY = Float.parseFloat(coordPair[1]);
                        Log.d(TAG, "hotspot coord x - " + coordX + " y - " + coordY);
                        hotspotCoords.add(new Pair<>(coordX, coordY));
                    } catch (final Exception exception) {
                        Log.d(TAG, "Exception while parsing coord - " + noBraceCoord);
                    }
                }
            }
        }
        String panoUrl = null;
        String imageClickDestinationUrl = null;
        final List<YahooNativeAdAsset> assets = smNativeAd.getAssetList();
        for (YahooNativeAdAsset yahooNativeAdAsset : assets) {
            if (yahooNativeAdAsset.getName().equals(AD_VIEW)) {
                try {
                    final JSONObject jsonObject = new JSONObject(yahooNativeAdAsset.getValue());
                    final JSONObject adViewJson = new JSONObject(jsonObject.getString(ADVIEW_TAG));
                    final JSONArray assetsJsonArray = new JSONArray(adViewJson.getString(ASSETS));
                    final String impressionUrl = jsonObject.getJSONObject(ACTION_URLS).getJSONArray(IMPR_INTERNAL).getString(INDEX_FOR_ASSETS);
                    imageClickDestinationUrl = adViewJson.getString(CLICK_URL);
                    for (int i = 0; i < assetsJsonArray.length(); i++) {
                        final JSONObject assetJsonObj = new JSONObject(String.valueOf(assetsJsonArray.getJSONObject(i)));
                        if (assetJsonObj.get(USAGE_TYPE).equals(TILES)) {
                            final int assetIndexVertical = assetJsonObj.getInt(ASSET_INDEX_VERTICAL);
                            final int assetIndex = assetJsonObj.getInt(ASSET_INDEX);
                            if (assetIndex == PANO_ASSET_INDEX) {
                                final JSONArray mediaInfoJson = new JSONArray(assetJsonObj.getString(MEDIA_INFO));
                                long assetId = 0;
                                if (assetJsonObj.has(ASSET_ID)) {
                                    assetId = assetJsonObj.getLong(ASSET_ID);
                                }
                                final JSONObject mediaJsonObject = new JSONObject(mediaInfoJson.get(0).toString());
                                final String contentType = mediaJsonObject.getString(CONTENT_TYPE);
                                final String url = mediaJsonObject.getString(URL);

                                Log.d(TAG, "content type - " + contentType);
                                if (assetIndexVertical == 0) {
                                    panoUrl = url;
                                    Log.d(TAG, "pano url - " + panoUrl);
                                } else {
                                    if (mHotSpotMap.size() < hotspotCoords.size()) {
                                        if (contentType.startsWith(CONTENT_TYPE_IMAGE) && assetIndexVertical <= hotspotCoords.size()) {
                                            // Vertical index n uses coordinate n-1. Tiles whose
                                            // index is past the end of hotspotCoords are skipped.
                                            int hotspotIndex = assetIndexVertical - 1;
                                            final Hotspot.Builder hotspotBuilder = new Hotspot.Builder(hotspotCoords.get(hotspotIndex), hotspotIndex);
                                            hotspotBuilder.setImageUrl(url).setType(1).setIconBeaconUrl(impressionUrl).setLandingBeaconUrl(imageClickDestinationUrl).setIconDimensions(75, 75);
                                            Log.d(TAG, "hotspot image - " + url);
                                            Log.d(TAG, "hotspot icon beacon - " + impressionUrl);

                                            final JSONArray embeddedLandingUrlArray = new JSONArray(assetJsonObj.getString(EMBEDDED_LANDING_URLS));
                                            if (embeddedLandingUrlArray.length() > 0) {
                                                String landingUrl = new JSONObject(embeddedLandingUrlArray.get(0).toString()).getString(URL);
                                                hotspotBuilder.setLandingUrl(landingUrl);
                                                Log.d(TAG, "hotspot landing url - " + landingUrl);
                                            }
                                            Log.d(TAG, "hotspot assetId - " + assetId);
                                            Log.d(TAG, "hotspot assetIndexVertical - " + assetIndexVertical);

                                            hotspotBuilder.setAssetId(assetId).setAssetIndex(assetIndex).setAssetVerticalIndex(assetIndexVertical);
                                            mHotSpotMap.put(hotspotIndex, hotspotBuilder.build());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // As above, the ad counts as 360 only when a vertical-0 tile was found.
                    if (panoUrl != null) {
                        this.mIs360Ad = true;
                    }
                } catch (final JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
        this.panoImageUrl = panoUrl;
        this.panoImageDestinationUrl = imageClickDestinationUrl;
    }

    @Override
    public String getPanoImageUrl() {
        return panoImageUrl;
    }

    @Override
    public String getPanoImageDestinationUrl() {
        return panoImageDestinationUrl;
    }

    @Override
    public HashMap<Integer, Hotspot> getHotspotMap() {
        // Returns the stored map itself, so changes made by the caller alter this ad's hotspots.
        return mHotSpotMap;
    }

    @SuppressWarnings("WeakerAccess")
    public Bitmap getPanoImageBitmap() {
        return panoImage;
    }

    public boolean isPanoImageDownloaded() {
        return panoImageDownloaded;
    }

    public void downloadPanoImage(Context context) {
        // The load is asynchronous: this method returns at once, so callers must check
        // isPanoImageDownloaded before using getPanoImageBitmap.
        Glide.with(context).asBitmap().load(getPanoImageUrl()).apply(MiscUtils.getRequestOptions()).into(new GlideCustomTarget<>(new GlideResourceReadyCallBack() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                // The bitmap and the flag are set together in this callback; the three-argument
                // variant below does nothing for this load.
                panoImage = bitmap;
                panoImageDownloaded = true;
            }

            @Override
            public void onResourceReady(Bitmap bitmap, ImageView imageView, HotpsotIconDrawable hotspotIconDrawable) {

            }
        }));
    }
}
