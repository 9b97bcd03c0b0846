/*
 * Extension functions on YahooNativeAdUnit classify an ad by its video section and app name, bind
 * its named image and text assets into views, and open a feedback menu for it. The classification
 * feeds the feedback flow, because showAdFeedback passes isBigCard to the AdFeedbackManager it
 * builds. Each binder returns false, leaving the view untouched, when the asset is missing or has
 * another type.
 */
package com.yahoo.mobile.client.android.abu.common.ad.ui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.flurry.android.ads.FlurryAdNativeAssetType
import com.flurry.android.internal.YahooNativeAdUnit
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedback
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackConfig
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackManager
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader

fun YahooNativeAdUnit.hasVideo(): Boolean {
    return videoSection != null
}

fun YahooNativeAdUnit.isAppDownload(): Boolean {
    return appName != null
}

/**
 * An ad is a big card when it has a video section, an app name, or both; isStandardAds is its
 * exact negation.
 */
fun YahooNativeAdUnit.isBigCard(): Boolean {
    return hasVideo() || isAppDownload()
}

fun YahooNativeAdUnit.isStandardAds(): Boolean {
    return !hasVideo() && !isAppDownload()
}

fun YahooNativeAdUnit.loadImage(
    name: String,
    imageView: ImageView,
    roundedRadius: Int = 0,
): Boolean {
    val asset = this.getAsset(name)
    // Only IMAGE assets load, so a missing asset or a text asset under this name returns false and
    // the caller can hide or replace the view.
    return if (asset != null && asset.type == FlurryAdNativeAssetType.IMAGE) {
        ImageLoader.load(asset.value)
            .roundCorner(roundedRadius)
            .into(imageView)
        true
    } else {
        false
    }
}

fun YahooNativeAdUnit.loadText(name: String, textView: TextView): Boolean {
    val asset = this.getAsset(name)
    return if (asset != null && asset.type == FlurryAdNativeAssetType.TEXT) {
        textView.text = asset.value
        true
    } else {
        false
    }
}

fun YahooNativeAdUnit.showAdFeedback(context: Context, adFeedbackListener: AdFeedbackManager.IAdFeedbackListener) {
    // The global header flag picks the header menu; otherwise the V2 menu is used.
    val menuVersion = if (SMAdManager.getInstance().isFeedbackHeaderEnabled) {
        AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_HEADER
    } else {
        AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2
    }
    // Each menu option is on if either this freshly built placement config or the global
    // SMAdManager flag enables it.
    val placementConfig = SMAdPlacementConfig.Builder().createAdPlacementConfig()
    val feedbackManager = AdFeedbackManager(
        context,
        placementConfig.advertiseWithUs || SMAdManager.getInstance().isAdvertiseWithUsEnabled,
        placementConfig.goAdFree || SMAdManager.getInstance().isGoAdfreeEnabled,
        isBigCard(),
        placementConfig.goPremium || SMAdManager.getInstance().isGoPremiumEnabled,
        menuVersion,
        placementConfig.goPlus || SMAdManager.getInstance().isGoPlusEnabled
    )
    val feedbackConfig = AdFeedbackConfig.Builder()
    feedbackConfig.setAdfeedbackFujiStyleToast(true)
    feedbackConfig.setAdFeedbackFujiStyle(true)
    feedbackConfig.setAdFeedbackToastDismissTime(3000)
    feedbackConfig.setAdFeedbackDarkMode(placementConfig.darkMode)
    feedbackConfig.setEnableCloseAd(placementConfig.enableCloseAd || SMAdManager.getInstance().isCloseAdEnabled())
    feedbackConfig.setAdFeedbackMenuConfig(SMAdManager.getInstance().adFeedbackMenuConfig)
    feedbackConfig.setEnableNegativeFeedbackOptions(SMAdManager.getInstance().isNegativeFeedbackOptionsEnabled())
    // Config and listener are set before submitFeedback, so the tap submission for this ad uses
    // them.
    feedbackManager.setAdFeedbackConfig(feedbackConfig.createAdFeedbackConfig())
    feedbackManager.setAdFeedbackListener(adFeedbackListener)
    feedbackManager.submitFeedback(this, AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP)
}
