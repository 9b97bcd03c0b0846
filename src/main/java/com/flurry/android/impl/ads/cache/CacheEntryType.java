package com.flurry.android.impl.ads.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.flurry.android.impl.ads.core.log.Flog;

/**
 * Defines an entry type {@link CacheUtil#getMimeType(String)}.
 */
public enum CacheEntryType {
    /**
     * Unknown cache entry type.
     */
    UNKNOWN,
    /**
     * Video cache entry type.
     */
    VIDEO,
    /**
     * Image cache entry type.
     */
    IMAGE,
    /**
     * Text cache entry type.
     */
    TEXT;

    private static final String TAG = CacheEntryType.class.getSimpleName();
    private static final String MIME_TYPE_VIDEO = "video";
    private static final String MIME_TYPE_IMAGE = "image";
    private static final String MIME_TYPE_TEXT = "text";

    /**
     * From url cache entry type.
     *
     * @param url the url
     * @return the cache entry type
     */
    public static CacheEntryType fromUrl(String url) {
        CacheEntryType type = UNKNOWN;

        // A url with an empty path, for example just a host, stays UNKNOWN without any MIME
        // lookup.
        Uri assetUri = Uri.parse(url);
        String path = assetUri.getPath();
        if (!TextUtils.isEmpty(path)) {
            String mimeType = CacheUtil.getMimeType(url);
            if (!TextUtils.isEmpty(mimeType)) {
                // Only the MIME prefix is checked, so "image/png" maps to IMAGE.
                if (mimeType.startsWith(MIME_TYPE_IMAGE)) {
                    type = IMAGE;
                } else if (mimeType.startsWith(MIME_TYPE_VIDEO)) {
                    type = VIDEO;
                } else if (mimeType.startsWith(MIME_TYPE_TEXT)) {
                    type = TEXT;
                } else {
                    Flog.p(5, TAG, "Unknown asset type for " + url);
                }
            } else {
                Flog.p(5, TAG, "No mime type found for asset " + url);
            }
        } else {
            Flog.p(5, TAG, "No file path found for asset " + url);
        }

        return type;
    }

    /**
     * From value cache entry type.
     *
     * @param val the val
     * @return the cache entry type
     */
    public static CacheEntryType fromValue(int val) {
        // Out-of-range values behave as in CacheEntryStatus.fromValue: too large gives null,
        // negative throws.
        if (val < values().length) {
            return values()[val];
        }
        return null;
    }
}
