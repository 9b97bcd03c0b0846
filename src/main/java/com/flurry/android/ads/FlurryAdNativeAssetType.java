package com.flurry.android.ads;

/**
 * Kind of a native ad asset as the app sees it: text or an image.
 */
public enum FlurryAdNativeAssetType {
    TEXT,
    IMAGE
}
