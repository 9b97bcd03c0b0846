/*
 * Extension helpers that copy a named asset of a native ad unit into a view. Each returns true
 * only when the asset exists and has the expected type, so a caller can fall back otherwise.
 */
package com.yahoo.mobile.client.android.abu.core.ad.ui

import android.widget.ImageView
import android.widget.TextView

import com.flurry.android.ads.FlurryAdNativeAssetType
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader

internal fun YahooNativeAdUnit.loadImage(name: String, imageView: ImageView, roundedRadius: Int = 0): Boolean{
    val asset = getAsset(name)
    if (asset != null && asset.type == FlurryAdNativeAssetType.IMAGE) {
        // The corner radius defaults to 0 when the caller passes none.
        ImageLoader.load(asset.value).roundCorner(roundedRadius).into(imageView)
        return true
    }
    return false
}

internal fun YahooNativeAdUnit.loadText(name: String, textView: TextView): Boolean{
    val asset = getAsset(name)
    if (asset != null && asset.type == FlurryAdNativeAssetType.TEXT) {
        textView.text = asset.value
        return true
    }
    return false
}
