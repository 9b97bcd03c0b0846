/*
 * Builds Prebid targeting for banner ad units and sets Prebid's global targeting parameters. Two
 * methods grow a shared ortbConfig JSON tree in place by reusing or creating its ext.prebid path.
 * One writes request-wide pass-through key-values; the other appends a bidderconfig entry for the
 * "cds" bidder and replaces the top-level app object. Two more rewrite an ad unit's impOrtbConfig
 * string by parsing it, setting one key and writing the string back, so they can run in either
 * order. The remaining methods push location, bundle, measurement and privacy values into
 * TargetingParams and PrebidMobile, which keep them globally for later requests.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.prebid

import android.content.Context
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.utils.CustomTargetingKeys
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.rendering.models.openrtb.bidRequests.Ext
import java.util.Locale
import kotlin.math.max

/**
 * Holds no fields of its own. Each method either mutates the JSON object or ad unit it is given,
 * or writes to Prebid's process-wide TargetingParams and PrebidMobile settings, so calling a
 * setter again overwrites the earlier global value.
 */
object Targeting {
    /**
     * Writes the ad instance's custom targeting into ortbConfigJson at ext.prebid.passthrough,
     * mutating the given object. Each list value is joined with commas, so ["a", "b"] becomes
     * "a,b". Because org.json's put removes a key when the value is null, a targeting key missing
     * from the map leaves no entry, and it also deletes any entry an earlier call wrote under that
     * key.
     */
    @Throws(JSONException::class)
    fun addPrebidPassThroughKvs(
        adUnit: BannerAdUnit,
        adInstCustomTargetingMap: HashMap<String, ArrayList<String>>,
        ortbConfigJson: JSONObject
    ) {
        val extJSONObject: JSONObject
        // Reuses an existing ext object so keys that other code already placed there survive.
        // getJSONObject throws JSONException if ext exists but is not an object, and that
        // exception propagates to the caller as declared.
        extJSONObject = if (ortbConfigJson.has("ext")) {
            ortbConfigJson.getJSONObject("ext")
        } else {
            // The new object is attached to its parent before anything is put into it, so later
            // writes through extJSONObject land inside ortbConfigJson.
            JSONObject().apply {
                ortbConfigJson.put("ext", this)
            }
        }

        val prebidObject: JSONObject
        // Same get-or-create step one level down; after the three steps, ext.prebid.passthrough
        // always exists.
        prebidObject = if (extJSONObject.has("prebid")) {
            extJSONObject.getJSONObject("prebid")
        } else {
            JSONObject().apply {
                extJSONObject.put("prebid", this)
            }
        }

        val passThroughObject: JSONObject
        passThroughObject = if (prebidObject.has("passthrough")) {
            prebidObject.getJSONObject("passthrough")
        } else {
            JSONObject().apply {
                prebidObject.put("passthrough", this)
            }
        }

        // The entries from SITE to DEVICE copy a map key to the same output key, each as a
        // comma-joined string or as no entry at all.
        passThroughObject.put(
            CustomTargetingKeys.SITE.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.SITE.targetingKey]?.joinToString(",")
        )
        passThroughObject.put(
            CustomTargetingKeys.REGION.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.REGION.targetingKey]?.joinToString(",")
        )
        passThroughObject.put(
            CustomTargetingKeys.LANG.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.LANG.targetingKey]?.joinToString(",")
        )
        passThroughObject.put(
            CustomTargetingKeys.LMSID.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.LMSID.targetingKey]?.joinToString(",")
        )
        passThroughObject.put(
            CustomTargetingKeys.PSTAID.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.PSTAID.targetingKey]?.joinToString(",")
        )
        passThroughObject.put(
            CustomTargetingKeys.BUCKET.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.BUCKET.targetingKey]?.joinToString(",")
        )
        passThroughObject.put(
            CustomTargetingKeys.COBRAND.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.COBRAND.targetingKey]?.joinToString(",")
        )
        passThroughObject.put(
            CustomTargetingKeys.PAGE_TYPE.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.PAGE_TYPE.targetingKey]?.joinToString(",")
        )
        passThroughObject.put(
            CustomTargetingKeys.PAGE_CONTENT_TYPE.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.PAGE_CONTENT_TYPE.targetingKey]?.joinToString(",")
        )
        passThroughObject.put(
            CustomTargetingKeys.SPACE_ID.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.SPACE_ID.targetingKey]?.joinToString(",")
        )
        passThroughObject.put(
            CustomTargetingKeys.DEVICE.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.DEVICE.targetingKey]?.joinToString(",")
        )
        // Reads the PAGE_URL entry of the map but stores it under PAGE_URL_STRING's key, so
        // callers must fill PAGE_URL.
        passThroughObject.put(
            CustomTargetingKeys.PAGE_URL_STRING.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.PAGE_URL.targetingKey]?.joinToString(
                ","
            )
        )
        // Takes the app version from the SMAdManager singleton rather than from the map, so it
        // does not depend on what the caller supplied.
        passThroughObject.put(
            CustomTargetingKeys.VERSION.targetingKey,
            SMAdManager.getInstance().appVersion
        )
        // A fixed string literal, not read from the linked library at runtime.
        passThroughObject.put(
            CustomTargetingKeys.SDK_VERSION.targetingKey,
            "12.22.0"
        )
        passThroughObject.put(CustomTargetingKeys.CLIENT.targetingKey, "pbsdk")
        // The ad unit's own configId is the only passthrough value taken from adUnit.
        passThroughObject.put(
            CustomTargetingKeys.GAM_AD_CODE.targetingKey,
            adUnit.configuration.configId
        )
        // Reads the map's AD_LOCATION entry but writes it under GAM_AD_LOC's key.
        passThroughObject.put(
            CustomTargetingKeys.GAM_AD_LOC.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.AD_LOCATION.targetingKey]?.joinToString(
                ","
            )
        )
        passThroughObject.put(
            CustomTargetingKeys.GAM_AD_TMPL.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.GAM_AD_TMPL.targetingKey]?.joinToString(
                ","
            )
        )
        passThroughObject.put(
            CustomTargetingKeys.LOGGED_IN_STATE.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.LOGGED_IN_STATE.targetingKey]?.joinToString(
                ","
            )
        )
        passThroughObject.put(
            CustomTargetingKeys.PAGE_DESIGN.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.PAGE_DESIGN.targetingKey]?.joinToString(
                ","
            )
        )
        passThroughObject.put(
            CustomTargetingKeys.BEST_KNOWN_AGE.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.BEST_KNOWN_AGE.targetingKey]?.joinToString(
                ","
            )
        )
        passThroughObject.put(
            CustomTargetingKeys.BEST_KNOWN_GENDER.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.BEST_KNOWN_GENDER.targetingKey]?.joinToString(
                ","
            )
        )
        passThroughObject.put(
            CustomTargetingKeys.BUNDLE_ID.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.BUNDLE_ID.targetingKey]?.joinToString(
                ","
            )
        )
        passThroughObject.put(
            CustomTargetingKeys.PREFETCH.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.PREFETCH.targetingKey]?.joinToString(
                ","
            )
        )
        passThroughObject.put(
            CustomTargetingKeys.EDITORIAL_TAGS.targetingKey,
            adInstCustomTargetingMap[CustomTargetingKeys.EDITORIAL_TAGS.targetingKey]?.joinToString(
                ","
            )
        )
        // The next three entries are booleans and are always written, even when no ids are stored.
        // Each flag is true when at least one stored external user id has the matching source
        // string, and a null list from TargetingParams counts as false.
        val externalUserIds = TargetingParams.getExternalUserIds()
        val selmeMexEnvLocalStorage = externalUserIds?.any {
            it.source == "selmemex.com"
        } ?: false
        passThroughObject.put("selmeMexEnvLocalStorage", selmeMexEnvLocalStorage)
        val selmeMexPairIdLocalStorage = externalUserIds?.any {
            it.source == "google.com"
        } ?: false
        passThroughObject.put("selmeMexPairIdLocalStorage", selmeMexPairIdLocalStorage)
        // True when getSelmeMexATSIds returns a non-empty collection.
        val selmeMexATSDLocalStorage = YahooAxidManager.getSelmeMexATSIds().isNotEmpty()
        passThroughObject.put("selmeMexATSDLocalStorage", selmeMexATSDLocalStorage)
    }

    /**
     * Adds pass-through key-values for the `cds` bidder using the bidderconfig,
     * and sets `app.ext` and `app.content.ext` on the global `ortbConfig`.
     *
     * @param adInstCustomTargetingMap Contains the key-value to be added to `kvs`
     * @param ortbConfigJson The global `ortbConfig` JSON object
     * */
    @Throws(JSONException::class)
    fun configureOrtbConfig(
        adInstCustomTargetingMap: HashMap<String, ArrayList<String>>,
        ortbConfigJson: JSONObject
    ) {

        // Values added to app.ext and app.content.ext
        val cobrand =
            adInstCustomTargetingMap[CustomTargetingKeys.COBRAND.targetingKey]?.get(0) ?: ""
        // The COBRAND and LMSID lists must be non-empty when present, because get(0) throws
        // IndexOutOfBoundsException on an empty list. A missing key yields "" instead, so app.ext
        // and app.content.ext always receive both keys.
        val lmsid = adInstCustomTargetingMap[CustomTargetingKeys.LMSID.targetingKey]?.get(0) ?: ""

        /*
        * Configure bidderconfig.
        * If 'ext.prebid.bidderconfig' already exists in 'ortbConfigJson', append to it.
        * Otherwise create a new one.
        * */

        // Get `ext` object in `ortbConfigJson`. If it doesn't exist, create one.
        val extJSONObject: JSONObject = if (ortbConfigJson.has("ext")) {
            ortbConfigJson.getJSONObject("ext")
        } else {
            JSONObject().apply {
                ortbConfigJson.put("ext", this)
            }
        }

        // Get `prebid` object in `ext`. If it doesn't exist, create one.
        val prebidObject: JSONObject = if (extJSONObject.has("prebid")) {
            extJSONObject.getJSONObject("prebid")
        } else {
            JSONObject().apply {
                extJSONObject.put("prebid", this)
            }
        }

        // Get `bidderconfig` array in `prebid`. If it doesn't exist, create one.
        val bidderConfigArray: JSONArray = if (prebidObject.has("bidderconfig")) {
            // Appending to an existing bidderconfig array keeps the entries for other bidders.
            // Calling this method twice adds a second cds entry rather than replacing the first.
            prebidObject.getJSONArray("bidderconfig")
        } else {
            JSONArray().apply {
                prebidObject.put("bidderconfig", this)
            }
        }

        // Create a new `bidderconfig` object.
        val bidderConfigObj = JSONObject().apply {
            put("bidders", JSONArray().apply {
                put("cds")
            })
        }
        // The entry goes into the array before its config is built. The array holds the same
        // object, so the config put into it later still appears in the tree.
        bidderConfigArray.put(bidderConfigObj)

        // Add config in `bidderconfig`
        val configObj = JSONObject().apply {
            put("ortb2", JSONObject().apply {
                put("app", JSONObject().apply {
                    put("ext", JSONObject().apply {
                        put("kvs", JSONObject().apply {
                            // Each kvs value is the comma-joined list, and a missing map key
                            // leaves no entry because put with null removes it. Unlike the
                            // passthrough set, this set adds the COMM_, EXTRACTED_KEYWORDS,
                            // KAMINO_ and SENDER_DOMAIN keys and leaves out version, client and
                            // ad-code values.
                            put(
                                CustomTargetingKeys.BUCKET.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.BUCKET.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.EDITORIAL_TAGS.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.EDITORIAL_TAGS.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.SITE.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.SITE.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.REGION.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.REGION.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.LANG.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.LANG.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.LMSID.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.LMSID.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.PSTAID.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.PSTAID.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.COBRAND.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.COBRAND.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.PAGE_TYPE.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.PAGE_TYPE.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.PAGE_CONTENT_TYPE.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.PAGE_CONTENT_TYPE.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.SPACE_ID.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.SPACE_ID.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.DEVICE.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.DEVICE.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.BEST_KNOWN_AGE.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.BEST_KNOWN_AGE.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.BEST_KNOWN_GENDER.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.BEST_KNOWN_GENDER.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.COMM_ARTICLE_TYPE.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.COMM_ARTICLE_TYPE.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.COMM_SITE_ID.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.COMM_SITE_ID.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.EXTRACTED_KEYWORDS.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.EXTRACTED_KEYWORDS.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.KAMINO_LEVEL_1.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.KAMINO_LEVEL_1.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.KAMINO_LEVEL_2.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.KAMINO_LEVEL_2.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                            put(
                                CustomTargetingKeys.SENDER_DOMAIN.targetingKey,
                                adInstCustomTargetingMap[CustomTargetingKeys.SENDER_DOMAIN.targetingKey]?.joinToString(
                                    ","
                                )
                            )
                        })
                    })
                })
            })
        }
        // Completes the entry as
        // {"bidders":["cds"],"config":{"ortb2":{"app":{"ext":{"kvs":{...}}}}}}. The statement
        // after this replaces any app object already on ortbConfigJson instead of merging into it,
        // so app fields set before this call do not survive.
        bidderConfigObj.put("config", configObj)

        // app.ext and app.content.ext (OpenRTB)
        ortbConfigJson.put("app", JSONObject().apply {
            put("ext", JSONObject().apply {
                put(CustomTargetingKeys.COBRAND.targetingKey, cobrand)
            })
            put("content", JSONObject().apply {
                // The language is the default locale's language code, for example "en", and is not
                // taken from the LANG targeting value.
                put(
                    CustomTargetingKeys.LANGUAGE.targetingKey,
                    Locale.getDefault().language
                )
                put("ext", JSONObject().apply {
                    put(CustomTargetingKeys.LMSID.targetingKey, lmsid)
                })
            })
        })
    }

    /**
     * Sets the impression-level id to auctionId by parsing the ad unit's impOrtbConfig string, so
     * other keys already in it are kept. A null config starts from an empty object, and a string
     * that is not valid JSON makes the JSONObject constructor throw JSONException. For example,
     * {"tmax":1400} with auctionId "x" becomes {"tmax":1400,"id":"x"}.
     */
    @Throws(JSONException::class)
    fun setAuctionId(adUnit: BannerAdUnit, auctionId: String) {
        var adUnitOrtbConfigObject = JSONObject()
        adUnit.impOrtbConfig?.let { value ->
            adUnitOrtbConfigObject = JSONObject(value)
        }
        adUnitOrtbConfigObject.put("id", auctionId)
        // Writes the serialised string back. The ad unit stores text, not the object, so later
        // changes to adUnitOrtbConfigObject would not reach it.
        adUnit.impOrtbConfig = adUnitOrtbConfigObject.toString()
    }

    /**
     * Sets the Open Measurement partner name and version globally in TargetingParams; both values
     * are fixed literals.
     */
    fun setOMConfig() {
        TargetingParams.setOmidPartnerName("Yahooinc2")
        TargetingParams.setOmidPartnerVersion("1.4.0-SNAPSHOT")
    }

    /**
     * Stores a tmax 100 below prebidTimeout and clamps it at zero, so 1500 gives 1400 and 80 gives
     * 0. It uses the same read-modify-write on impOrtbConfig as setAuctionId, so the two can run
     * in either order and each keeps the other's key.
     */
    @Throws(JSONException::class)
    fun setTmax(adUnit: BannerAdUnit, prebidTimeout: Int){
        var adUnitOrtbConfigObject = JSONObject()
        adUnit.impOrtbConfig?.let { value ->
            adUnitOrtbConfigObject = JSONObject(value)
        }
        adUnitOrtbConfigObject.put("tmax", max(prebidTimeout - 100, 0))
        adUnit.impOrtbConfig = adUnitOrtbConfigObject.toString()
    }

    /**
     * Passes the bundle name straight to TargetingParams, where it replaces any earlier value.
     */
    fun setAppTargeting(bundleName: String) {
        TargetingParams.setBundleName(bundleName)
    }

    /**
     * Does nothing unless location targeting is enabled on SMAdManager. It also sets nothing when
     * Global.shared has no location service manager or the lookup returns null. Otherwise the
     * coordinates go to TargetingParams as Float, which keeps about seven significant digits. Any
     * exception, including one from the suspending lookup, ends the method without being rethrown.
     */
    internal suspend fun setPrebidUserGeoLocation(context: Context) {
        try {
            if(!SMAdManager.getInstance().enablePrebidLocationTargeting) return
            val location = Global.shared.locationServiceManager?.getLocationCoordinates()
            if (location != null) {
                TargetingParams.setUserLatLng(
                    location.latitude.toFloat(),
                    location.longitude.toFloat()
                )
                location.latitude
                location.longitude
            }
        } catch (err: Exception) {
            err.message
        }
    }

    /**
     * Turns on geolocation sharing in PrebidMobile and a precision of 2 decimal places, but only
     * when SMAdManager's flag is on. When the flag is off, neither setting is changed, so a state
     * that was enabled earlier stays in place. Exceptions are caught and not rethrown.
     */
    internal fun setPrebidGeoLocationDecimalPrecision() {
        try {
            val isPrebidGeoLocTargetingEnabled =
                SMAdManager.getInstance().enablePrebidLocationTargeting
            if (!isPrebidGeoLocTargetingEnabled) return
            // The value passed here is always true, because the false case returned on the line
            // above.
            PrebidMobile.setShareGeoLocation(isPrebidGeoLocTargetingEnabled)
            TargetingParams.setLocationDecimalPrecision(2)
        } catch (ex: java.lang.Exception) {
            ex.message
        }
    }

    /**
     * Pushes COPPA, user ext and GDPR values from privacyReg into TargetingParams in that order
     * inside one try block. An exception in an early step, such as toInt failing on the age, skips
     * every later step and is not rethrown.
     */
    fun setPrivacyConsents( privacyReg: PrivacyReg) {
        try {
            // COPPA applies below 18, so an age of 17 sets true and 18 sets false. A null age
            // leaves the previous global setting unchanged.
            privacyReg.userAge?.let {
                //Coppa Support
                TargetingParams.setSubjectToCOPPA(it.toInt() < 18)
            }

            TargetingParams.getDeviceAccessConsent()

            //CCPA support
            val userAdsString =
                "{limitedAds:" + ( privacyReg.isLimitedAds ?: "0") + ", nonPersonalizedAds:" + (privacyReg.isNonPersonalizedAds ?: "0") + "}"

            // userAdsString uses unquoted keys, which org.json's lenient parser accepts. A null
            // flag falls back to "0", so a limited-ads value of 1 with no non-personalized value
            // produces {limitedAds:1, nonPersonalizedAds:0}.
            val ext = Ext()
            ext.put(JSONObject(userAdsString))
            // Sets the Ext built above as the user-level extension; it replaces the previous user
            // ext held by TargetingParams.
            TargetingParams.setUserExt(ext)


            //GDPR support
            // Specify a consent for GDPR status.
            TargetingParams.setSubjectToGDPR(privacyReg.isGDPR)

            // Specify a consent for GDPR consent string.
            TargetingParams.setGDPRConsentString(privacyReg.gdprConsent)

            // Specify a consent for GDPR Purpose Consents.
            TargetingParams.setPurposeConsents(privacyReg.gdprPurposeConsent)
        } catch (ex: Exception) {
            ex.message
        }
    }
}
