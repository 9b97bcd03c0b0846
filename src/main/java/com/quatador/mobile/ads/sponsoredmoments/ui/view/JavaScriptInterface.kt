/*
 * Exposes ad configuration, user identifiers and privacy-consent data to JavaScript in a WebView
 * through methods marked @JavascriptInterface, each of which returns a String. Values come from
 * the GAMAdConfig given at construction, from the SMAdManager and YahooAxidManager singletons,
 * from Global.shared, and from default SharedPreferences keys named in the companion object.
 * Single values are serialized with Gson, and the CustomSizeConfig, HumanConfig and
 * PrivacyConsents models with Moshi. Most bridge methods catch any exception and return an empty
 * string, so the page receives "" instead of an error. getCustomSizeConfigFromAndroid relies on
 * createAdUnit, which is not exposed to JavaScript itself.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAdConfig
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.gam.HumanConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.PrivacyConsents
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.AdUnit
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.Breakpoint
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.CustomSizeConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.RefreshConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.ResizeConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.Size
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.Userid
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Both properties are vars and every bridge call reads adConfig again, so assigning a new config
 * changes what later calls return.
 */
internal class JavaScriptInterface(var mContext: Context, var adConfig: GAMAdConfig) {
    
    @JavascriptInterface
    fun getAdSizesListFromAndroid(): String {
        // The result uses Kotlin's list toString form rather than JSON, for example sizes 320x50
        // and 300x250 give "[[320, 50], [300, 250]]", and an empty list gives "[]".
        val adSizeList = adConfig.adSizeList
        val adSizes = mutableListOf<List<Int>>()
    
        if (adSizeList.isNotEmpty()) {
            adSizeList.forEach {
                adSizes.add(listOf(it.width, it.height))
            }
        }
        adSizes.toString()
        return adSizes.toString()
    }
     @JavascriptInterface
    fun getAdUnitStringFromAndroid(): String {
        // Has no try/catch, unlike most bridge methods, and returns the config value unchanged
        // rather than JSON-encoded.
        return adConfig.adUnitString
    }

    @JavascriptInterface
    fun getCmpEnabled(): String {
        return try {
            // Returns the result as JSON text, for example a boolean true becomes "true"; any
            // exception from the manager yields "".
            Gson().toJson(SMAdManager.getInstance().isGAMCmpEnabled()).toString()
        } catch (e: Exception) {""}
    }

    @JavascriptInterface
    fun getCustomSizeConfigFromAndroid(): String {
        return try {
            // The ad unit is wrapped in CustomSizeConfig and encoded with a Moshi adapter built on
            // each call.
            val adUnit = createAdUnit()
            val customSizeConfig =
                CustomSizeConfig(adUnit = adUnit)
            val moshi: Moshi = Moshi.Builder().build()
            val jsonAdapter: JsonAdapter<CustomSizeConfig> =
                moshi.adapter(CustomSizeConfig::class.java)
            jsonAdapter.toJson(customSizeConfig)
        } catch (e: Exception) {""}
    }

    @JavascriptInterface
    fun getCustomTargetFromAndroid(): String {
        return try {
            // Gson turns a String into a quoted JSON literal and a null value into the text
            // "null".
            Gson().toJson(adConfig.customTarget).toString()
        } catch (e: Exception) {""}
    }

    @JavascriptInterface
    fun getHumanConfigFromAndroid(): String {
        return try {
            // dataClientKey is a fixed literal, while the script URL and the bundle id are read
            // fresh on every call.
            val humanConfig = HumanConfig(
                humanScriptUrl = adConfig.humanScriptUrl,
                // Human prod security id
                dataClientKey = "HUMAN_SECURITY_ID",
                // Human prod publisher id
                bundleId = SMAdManager.getInstance().getBundleId()
            )
            val moshi: Moshi = Moshi.Builder().build()
            val jsonAdapter: JsonAdapter<HumanConfig> = moshi.adapter(HumanConfig::class.java)
            jsonAdapter.toJson(humanConfig)
        } catch (e: Exception) {""}
    }

    @JavascriptInterface
    fun getPageUrlFromAndroid(): String {
        return try {
            // Like the custom target, a string page URL reaches JavaScript with its JSON quotes
            // included.
            Gson().toJson(adConfig.pageUrl).toString()
        } catch (e: Exception) {""}
    }

    @JavascriptInterface
    fun getPpIdFromAndroid(): String {
        return try {
            // A null PPID is replaced by an empty string first, so the page receives a quoted
            // empty string rather than "null".
            Gson().toJson(YahooAxidManager.getGamPPID() ?: "").toString()
        } catch (e: Exception) { "" }
    }

    @JavascriptInterface
    fun getPrivacyConsentsFromAndroid(): String {
        return try {
            // These defaults are sent when there is no current consent record: tracking not
            // limited, no opt-out flag, empty GPP string and section id 0.
            var gppString = ""
            var gppSid = 0
            var limitAdTracking = false
            var shareInfoWithFirstPartyDspPartners = false
            YahooAxidManager.getCurrentConsentRecord()?.let {
                val consentMap = it.toMap()
                limitAdTracking = YahooAxidManager.isLimitedAd()
                // True only when the record's "firstPartyAds" entry equals "optedOut"; a missing
                // key or any other value gives false.
                shareInfoWithFirstPartyDspPartners =
                    (consentMap["firstPartyAds"] == "optedOut")
                gppString = it.gpp ?: ""
                // A null gppSid falls back to 0, and toInt() throws if the value is not numeric,
                // which makes the whole method return "".
                gppSid = it.gppSid?.toInt() ?: 0
            }

            val prefs = PreferenceManager.getDefaultSharedPreferences(mContext)

            // A missing integer key reads as -1, and gdprApplies is true only for a stored 1, so 0
            // or -1 both give false. SharedPreferences.getInt or getString throws if a key holds
            // another type, and the catch below then returns "".
            val privacyConsents = PrivacyConsents(
                limitAdTracking,
                shareInfoWithFirstPartyDspPartners,
                gppString,
                gppSid,
                prefs.getString("IABUSPrivacy_String", "") ?: "",
                prefs.getString(IAB_TCF_TCSTRING, "") ?: "",
                prefs.getInt(IAB_TCF_CMP_SDK_VERSION, -1),
                prefs.getInt(IAB_TCF_CMP_SDK_ID, -1),
                prefs.getInt(IAB_TCF_GDPR_APPLIES, -1) == 1
            )

            gppString = privacyConsents.gpp ?: ""
            gppSid = privacyConsents.gppSid
            val ccpaString = YahooAxidManager.getUsPrivacyString()
            val gdprString = prefs.getString(IAB_TCF_TCSTRING, "")
            val gdprApplies = prefs.getInt(IAB_TCF_GDPR_APPLIES, -1)
            val cmpSdkVersion = prefs.getInt(IAB_TCF_CMP_SDK_VERSION, -1)
            val cmpSdkId = prefs.getInt(IAB_TCF_CMP_SDK_ID, -1)

            val moshi: Moshi = Moshi.Builder().build()
            val jsonAdapter: JsonAdapter<PrivacyConsents> =
                moshi.adapter(PrivacyConsents::class.java)
            jsonAdapter.toJson(privacyConsents)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Builds the ad unit for the custom-size config. The unit config is looked up by the queue
     * name when that name is non-null and non-empty, otherwise by the ad unit string. A null
     * lookup result leaves resizeConfig empty.
     */
    fun createAdUnit(): AdUnit {
        val userID = Userid(
            ppid = Global.shared.adRequestUtils.getGAMPpid,
            axid = Global.shared.axidProxy.getGamAxid(),
        )
        // Refresh and same-size refresh are always false for this ad unit.
        val refreshConfig = RefreshConfig(
            refresh = false,
            sameSizeRefresh = false
        )

        val resizeConfigList = mutableListOf<ResizeConfig>()
        val adUnitString = adConfig.adUnitString
        val adUnitQueueName = adConfig.adUnitQueueName
        val adUnitConfigQueueName = if(adUnitQueueName != null && adUnitQueueName.isNotEmpty())
        {
            SMAdManager.getInstance().getAdUnitConfig(adConfig.adUnitQueueName)
        }else{
            SMAdManager.getInstance().getAdUnitConfig(adUnitString)
        }

        adUnitConfigQueueName?.let {
            // The branches are tested in order and only the first supported display-card template
            // adds entries, so a config supporting several templates gets only the earliest one.
            // The default template adds two rules, 2x2 and 3x2, each with one breakpoint covering
            // every width.
            if(it.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_DEFAULT)) {
                resizeConfigList.add(
                    ResizeConfig(
                        width = 2,
                        height = 2,
                        listOf(
                            Breakpoint(
                                minWidth = 0,
                                maxWidth = Int.MAX_VALUE,
                                aspectRatio = 1.7777778f
                            )
                        )
                    )
                )
                resizeConfigList.add(
                    ResizeConfig(
                        width = 3,
                        height = 2,
                        listOf(
                            Breakpoint(
                                minWidth = 0,
                                maxWidth = Int.MAX_VALUE,
                                aspectRatio = 1.125f
                            )
                        )
                    )
                )

            }else if (it.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_LIGHTHOUSE)) {
                // Adds one 2x2 rule with the same full-width breakpoint and ratio as the first
                // default rule.
                resizeConfigList.add(
                    ResizeConfig(
                        width = 2,
                        height = 2,
                        listOf(
                            Breakpoint(
                                minWidth = 0,
                                maxWidth = Int.MAX_VALUE,
                                aspectRatio = 1.7777778f
                            )
                        )
                    )
                )

            }else if (it.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_SPOTLIGHT)) {
                // Adds one 3x2 rule, matching the second default rule.
                resizeConfigList.add(
                    ResizeConfig(
                        width = 3,
                        height = 2,
                        listOf(
                            Breakpoint(
                                minWidth = 0,
                                maxWidth = Int.MAX_VALUE,
                                aspectRatio = 1.125f
                            )
                        )
                    )
                )

            }else if (it.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_HORIZON_MOBILE)) {
                // Adds one 3x1 rule over all widths.
                resizeConfigList.add(
                    ResizeConfig(
                        width = 3,
                        height = 1,
                        listOf(
                            Breakpoint(
                                minWidth = 0,
                                maxWidth = Int.MAX_VALUE,
                                aspectRatio = 0.5625f
                            )
                        )
                    )
                )

            }else if (it.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_OVERHANG)) {
                // Adds one 5x1 rule over all widths.
                resizeConfigList.add(
                    ResizeConfig(
                        width = 5,
                        height = 1,
                        listOf(
                            Breakpoint(
                                minWidth = 0,
                                maxWidth = Int.MAX_VALUE,
                                aspectRatio = 3.4285715f
                            )
                        )
                    )
                )

            }else if (it.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E)) {
                // The generic template is checked last and takes its resize rules from the unit
                // config instead of the fixed values above.
                resizeConfigList.addAll(it.getGamE2eResizeConfig())
            }
        }

        // Copies every configured size in its original order, so the sizes here match
        // getAdSizesListFromAndroid.
        val adSizes = mutableListOf<Size>()
        adConfig.adSizeList.forEach {
            adSizes.add(Size(width = it.width, height = it.height))
        }

        return AdUnit(
            id = adConfig.adUnitString,
            size = adSizes,
            resizeConfig = resizeConfigList,
            refreshConfig = refreshConfig,
            userid = userID
        )
    }

    /**
     * Key names read from the default SharedPreferences in getPrivacyConsentsFromAndroid.
     */
    companion object {
        const val IAB_TCF_TCSTRING = "IABTCF_TCString"
        const val IAB_TCF_GDPR_APPLIES = "IABTCF_gdprApplies"
        const val IAB_TCF_CMP_SDK_VERSION = "IABTCF_CmpSdkVersion"
        const val IAB_TCF_CMP_SDK_ID = "IABTCF_CmpSdkID"
    }
}
