/*
 * Starts comScore at most once per process. It throws unless Analytics is initialized, and it
 * starts only while the app is in the foreground and the consent record is not empty. It then sets
 * a shared flag, so later runs do nothing.
 */
package com.quatador.mobile.analytics

import com.comscore.ClientConfiguration
import com.comscore.PublisherConfiguration
import java.util.HashMap

internal class ComScoreStartTask : Runnable {

    override fun run() {
        if (!Analytics.initialized) {
            throw IllegalStateException("Analytics not initialized!")
        }

        val consentRecord = Analytics.instance.consentProvider.consentRecord

        if (!Analytics.comScoreInitialized) {
            // If either check fails the flag stays false, so a later run can still start comScore.
            if (Analytics.isAppForeground() && consentRecord.isNotEmpty()) {
                val configuration: ClientConfiguration = PublisherConfiguration.Builder()
                    .publisherId("COMSCORE_PUBLISHER_ID")
                    .secureTransmission(true)
                    .build()
                val map: HashMap<String, String> = hashMapOf()
                map["cs_ucfr"] =
                    Analytics.instance.consentProvider.getComscoreConsentFromConsentRecord()
                configuration.addPersistentLabels(map)
                // The first-party identifier labels are built from the same consent value that was
                // stored under cs_ucfr just above.
                configuration.addPersistentLabels(Analytics.createFirstPartyIdentiferMap(map["cs_ucfr"]))
                com.comscore.Analytics.getConfiguration().addClient(configuration)
                com.comscore.Analytics.start(Analytics.instance.context.applicationContext)
                Analytics.comScoreInitialized = true
            }
        }
    }
}
