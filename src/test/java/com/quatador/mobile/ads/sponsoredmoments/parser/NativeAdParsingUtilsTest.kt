/*
 * Builds a native ad unit whose only asset is an adView JSON string. It checks that parsing the
 * unit into an AdViewTag keeps the tag's asset usage types when actionUrls is missing, or when
 * actionUrls has no impression beacons.
 */
package com.quatador.mobile.ads.sponsoredmoments.parser

import com.flurry.android.impl.ads.protocol.v14.NativeAsset
import com.flurry.android.impl.ads.protocol.v14.NativeAssetType
import com.flurry.android.internal.YahooNativeAdAsset
import com.flurry.android.internal.YahooNativeAdUnit
import com.quatador.mobile.ads.sponsoredmoments.models.AdViewTag
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class NativeAdParsingUtilsTest {

    /**
     * Wraps the JSON in a string asset named adView and returns a proxy ad unit whose getAssetList
     * gives that single asset; every other method returns null.
     */
    private fun unitWithAdView(adView: JSONObject): YahooNativeAdUnit {
        val asset = YahooNativeAdAsset(NativeAsset().apply {
            name = "adView"; type = NativeAssetType.STRING; value = adView.toString()
        })
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YahooNativeAdUnit::class.java)) { _, method, _ ->
            if (method.name == "getAssetList") listOf(asset) else null
        } as YahooNativeAdUnit
    }

    /** An adView with no actionUrls, or actionUrls with no impression beacons, still has its assets parsed. */
    @Test
    fun adViewWithoutBeaconUrlsKeepsItsAssets() {
        // The tag is stored as a JSON string inside the adView and holds one asset with the
        // portrait image usage type.
        val tag = JSONObject().put("assets", JSONArray().put(JSONObject().put("usageType", "IMAGE_PORTRAIT")))
        val withoutActionUrls = JSONObject().put("tag", tag.toString())
        // The copy goes through a string, so adding actionUrls with only a click URL for the
        // second case leaves the first case unchanged.
        val withoutImpressions = JSONObject(withoutActionUrls.toString())
            .put("actionUrls", JSONObject().put("CLICK_INTERNAL", JSONArray().put("https://click.example/1")))
        for (adView in listOf(withoutActionUrls, withoutImpressions)) {
            val adViewTag = NativeAdParsingUtils.parseYahooNativeAdUnitToAdViewTag(unitWithAdView(adView))
            // Both cases must give exactly the one usage type taken from the tag.
            assertEquals(listOf(AdViewTag.UsageType.IMAGE_PORTRAIT), adViewTag.usageTypeList)
        }
    }
}
