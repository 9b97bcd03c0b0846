/*
 * Keeps in-memory privacy state (the AXID and the A1 and A3 cookie strings) and answers consent
 * questions for the GAM adapter from the current PrivacyTrapsManager consent record.
 * getAndUpdateACookieAsync asks the cookie provider for cookies and stores them. When the A3 value
 * changes, it starts requestAndUpdateAXID on an IO coroutine. That method builds a UPS request
 * from the cached A3 cookie, the consent record and the US privacy string in shared preferences,
 * logs telemetry, and suspends until the response listener resumes it. The age, GDPR and
 * limited-ads checks only read the consent record and change no state.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.privacy

import android.content.Context
import android.util.Log

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.client.UPSRequestForAXID
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.exception.GAMException
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.UPSResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.UPSError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.evnolin.mobile.acookieprovider.ACookieCallback
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Utils/privacy helper for GAM ad service adapter
 */
internal object GAMPrivacyHelper {
    val TAG: String = GAMPrivacyHelper::class.java.simpleName

    private val allConsentKeys: List<String> = listOf(
        "preciseGeolocation",
        "oathAsThirdParty",
        "allowHumansToReadEmails",
        "accountMatching",
        "crossDeviceMapping",
        "contentPersonalization",
        "nonEuConsent",
        "searchHistory",
        "analysisOfCommunications",
        "firstPartyAds",
        "sellPersonalInformation",
        "thirdPartyContentEmbed"
    )

    private val defaultConsentList: List<String> = listOf(
        "firstPartyAds",
        "crossDeviceMapping",
        "accountMatching",
        "sellPersonalInformation",
    )

    /**
     * Holds the last non-empty AXID returned by UPS; a later null response leaves it unchanged and
     * hands it back again.
     */
    var axid: String? = null
    var a1CookieCache: String? = null
    /**
     * Compared with each new A3 value so that a UPS request starts only on a change; also the
     * cookie sent in that request.
     */
    var a3CookieCache: String? = null

    fun getAndUpdateACookieAsync(context: Context) {
        ACookieProvider.getInstance(context)?.let {
            it.getACookie(object : ACookieCallback {
                override fun onACookieReady(aCookieData: ACookieData) {
                    a1CookieCache = aCookieData.a1CookieString
                    // A null cache differs from any non-null A3, so the first callback with an A3
                    // cookie triggers a request; if both are null, no request starts.
                    if (aCookieData.a3CookieString != a3CookieCache) {
                        a3CookieCache = aCookieData.a3CookieString
                        // A new scope is created for each change, so the callback returns at once
                        // while the request runs on the IO dispatcher.
                        CoroutineScope(Dispatchers.IO).launch {
                            requestAndUpdateAXID(context)
                        }
                    }
                }
            })
        }
    }

    fun isAgeCompliant(context: Context): Boolean {
        val manager = PrivacyTrapsManager.with(context)
        // The age arrives as a string, so "17" gives false and "18" gives true.
        return manager?.getCurrentConsentRecord()?.toMap()?.get("userAge")?.toIntOrNull()?.let { age ->
            age >= 18
        } ?: true // If no age data available, default to compliant
    }

    fun isGdpr(context: Context): Boolean {
        val manager = PrivacyTrapsManager.with(context)
        // A missing manager or record counts as non-GDPR.
        return manager?.getCurrentConsentRecord()?.isGDPR() ?: false
    }

    /**
     * Returns true when any listed key maps to "optedOut". For example, with the default list and
     * accountMatching opted out, the result is true. A configured list replaces the default
     * completely, and an empty configured list gives false.
     */
    fun isLimitedAds(context: Context): Boolean {
        val consentUtils = PrivacyTrapsManager.with(context)

        // get all consent status from the current consent record
        val consentStatus = consentUtils.getCurrentConsentRecord().toMap()

        // Use the configured consent list, or the default one if none is set
        var consentList = SMAdManager.getInstance().gamPrivacyConsentList ?: defaultConsentList


        // Check for LAT
        return  consentList.any {
            consentStatus[it] == "optedOut"
        }
    }

    suspend fun requestAndUpdateAXID(context: Context) = suspendCoroutine { continuation ->
        val a3Cookie = a3CookieCache ?: ""
        val consentRecord = PrivacyTrapsManager.with(context).getCurrentConsentRecord()
        val consentStatus = consentRecord.toMap()
        val isGdpr = consentRecord.isGDPR()
        val gdprConsent = consentStatus["iab"] ?: ""
        // Reads the preferences file named after the package; a missing key becomes an empty
        // string.
        val usPrivacy = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getString("IABUSPrivacy_String", "") ?: ""
        val gpp = consentStatus["gpp"] ?: ""
        // A missing or non-numeric gppSid falls back to 0.
        val gppSid = consentStatus["gppSid"]?.toIntOrNull() ?: 0

        // Every missing consent value is sent as an empty string or as 0, never as null.
        val axidRequest = UPSRequestForAXID(
            cookie = a3Cookie,
            gdpr = isGdpr,
            gdprConsent = gdprConsent,
            gpp = gpp,
            gppSid = gppSid,
            usPrivacy = usPrivacy,
            upsResponseListener = object : UPSRequestForAXID.IUPSResponseListener {
                override fun onResponse(response: UPSResponse?) {
                    // A null response resumes with the previously cached AXID, which may itself be
                    // null.
                    if (response == null) {
                        continuation.resume(axid)
                        return
                    }
                    // Only a non-empty AXID replaces the cache. A null or empty one reaches the
                    // GAMException below.
                    response.axid?.let {
                        if (it.isNotEmpty()) {
                            axid = it
                            Log.d(TAG, "Successfully parsed UPS AXID response")
                            continuation.resume(axid)
                            return
                        }
                    }
                    val exception = GAMException("AXID is empty")
                    Log.d(TAG, "No valid AXID in response")
                    throw exception

                }

                // An error resumes with null rather than the cached AXID, but leaves the cache
                // untouched.
                override fun onError(error: UPSError) {
                    Log.d(TAG, "AXID request failed with error: " + error)
                    continuation.resume(null)
                }
            }
        )

        // Logged before makeRequest, so each attempt is recorded whatever its outcome.
        GAMUtils.logGAMTelemetryEvent(
            GAMUtils.GAMEvents.GAM_UPS_REQUESTED, hashMapOf(
                "a3Cookie" to a3Cookie,
                "gdprConsent" to gdprConsent,
                "usPrivacy" to usPrivacy
            )
        )
        Log.d(TAG, "Requesting AXID from UPS")

        // The coroutine stays suspended until one of the listener methods above calls resume.
        axidRequest.makeRequest()
    }
}
