/*
 * Links consent changes to comScore labelling: the constructor registers this object with the
 * privacy traps manager, and each consent change goes to notifyComScore. If comScore is not yet
 * initialized, it may only enable comScore. Otherwise it derives "1" or "0" from the current
 * consent record, adds it as persistent labels on the publisher configuration and sends a hidden
 * event.
 */
package com.quatador.mobile.analytics

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.comscore.Configuration
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.ICurrentAccountConsentListener
import com.quatador.mobile.privacy.IPrivacyTrapsManager
import com.quatador.mobile.privacy.PrivacyTrapsManager

class PrivacyConsentProvider(context: Context) : ICurrentAccountConsentListener {
    @JvmField
    val appContext: Context = context
    @VisibleForTesting
    val comscoreConfiguration:Configuration
    get() = com.comscore.Analytics.getConfiguration()

    /**
     * Returns "1" only when sellPersonalInformation equals optedIn, ignoring case, and the record
     * is outside GDPR or IAB consent is granted; an empty record, a missing key or any other value
     * gives "0". Example: {sellPersonalInformation=OPTEDIN} outside GDPR gives "1".
     */
    internal fun getComscoreConsentFromConsentRecord(): String {
        return consentRecord.takeIf(Map<String, String?>::isNotEmpty)?.run {
            when {
                containsKey("sellPersonalInformation") &&
                        get("sellPersonalInformation").equals("optedIn", true) -> {
                    if(isGdprJurisdiction()) {
                        // value 1 describes user has provided consent
                        if(IABConsentRecord.getComScoreConsent(this)) "1" else "0"
                    }else{ "1"}
                }
                else ->"0"
            }
        } ?: "0"
    }

    /**
     * Read again from the manager on every access, so two reads can see different records.
     */
    val consentRecord get() = getPrivacyTrapsManager(appContext).getCurrentConsentRecord().toMap()

    fun getPrivacyTrapsManager(context: Context): IPrivacyTrapsManager = PrivacyTrapsManager.with(context)

    fun isGdprJurisdiction() = getPrivacyTrapsManager(appContext).getCurrentConsentRecord().isGDPR()

    val isSellInformationOptedOut get() = getPrivacyTrapsManager(appContext).getCurrentConsentRecord().isSellOptedOut()

    init {
        getPrivacyTrapsManager(context).registerConsentListener(this)
    }

    @VisibleForTesting
    internal fun isUSUser(consentRecords: Map<String, String?>?): Boolean =
        consentRecords?.let {
            // A key present with a null value becomes "null" here, which yields false.
            if(consentRecords.containsKey("jurisdictionType")) consentRecords["jurisdictionType"].toString().run {
                equals("CCPA", true) || equals("US", true)
            }
            else false
        } ?: false

    @VisibleForTesting
    fun notifyComScore(consentRecord: ConsentRecord?) {
        // On this path the given record is not applied to comScore.
        if(Analytics.comScoreInitialized.not()){
            if(Analytics.isFeatureEnabledForComScore && Analytics.isInitialized()) Analytics.enableComscore()
            return
        }else{
            // without a consent record, report no consent
            val ucfrValue = consentRecord?.run { getComscoreConsentFromConsentRecord() } ?: "0"
            // If no publisher configuration exists, no labels are added and a telemetry event is
            // logged instead.
            comscoreConfiguration.getPublisherConfiguration("YOUR_COMSCORE_PUBLISHER_ID")?.run {
                addPersistentLabels(hashMapOf("cs_ucfr" to ucfrValue))
                addPersistentLabels(Analytics.createFirstPartyIdentiferMap(ucfrValue))

                com.comscore.Analytics.notifyHiddenEvent()
            } ?:OathAnalytics.logTelemetryEvent("comScore_publisherConfig_not_available", null, false)
        }
    }

    fun notifyConsentChanged(consentRecord: ConsentRecord?){ notifyComScore(consentRecord) }

    override fun onConsentChanged(consentRecord: ConsentRecord?) { notifyConsentChanged(consentRecord) }

    companion object
}
