/*
 * Declares the graph's shared global resources (timer tick, SDK initialization, account consent
 * and advertising ID) and two behaviors that keep them consistent. The first marks the SDK
 * initialized when a config arrives. The second folds each consent-record change into the per-guid
 * map, the current record and the login flag.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.Extent
import behaviorgraph.Graph

import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.privacy.ConsentRecord

import java.util.HashMap

class GlobalExtent(graph: Graph): Extent<GlobalExtent>(graph) {

    // System.
    val timerTick = moment()

    // Initialization.
    val sdkInitialization = typedMoment<YahooAxidConfig?>()
    val sdkInitialized = state(false)

    // Account.
    val site = state<String?>(null)
    val currentUserConsentRecord = state<ConsentRecord?>(null)
    val currentUserConsentRecordChange = typedMoment<ConsentRecord?>()
    val consentRecords = state(HashMap<String, ConsentRecord>())
    val userIsLoggedIn = state(false)

    // Advertising ID
    val aaidFetchComplete = state(false)
    val aaid = state<String?>(null)
    val isLimitedAdTrackingEnabled = state<Boolean?>(null)

    init {
        behavior().supplies(sdkInitialized, site
        ).demands(sdkInitialization
        ).runs {
            // Only a pushed config sets this, and nothing shown resets it.
            if (sdkInitialization.justUpdated) {
                sdkInitialized.update(true)
            }
        }

        behavior().supplies(consentRecords, currentUserConsentRecord, userIsLoggedIn
        ).demands(currentUserConsentRecordChange
        ).runs {
            val consentRecord = currentUserConsentRecordChange.updatedValue
            if (consentRecord != null) {
                val currentConsentRecord = currentUserConsentRecord.now()
                // Example: when the current guid is "A", a change for an unseen "B" is ignored. It
                // is accepted if "B" is already mapped, if there is no current record, or if the
                // guid matches the current one.
                if (consentRecords.now().containsKey(consentRecord.guid) || currentConsentRecord == null || currentConsentRecord.guid == consentRecord.guid) {
                    val records: HashMap<String, ConsentRecord> = consentRecords.now()

                    records[consentRecord.guid.orEmpty()] = consentRecord
                    consentRecords.update(records)
                    userIsLoggedIn.update(!consentRecord.guid.isNullOrEmpty())
                    currentUserConsentRecord.update(consentRecord)
                }
            } else {
                // A null change clears the current record and logs the user out but keeps the
                // stored map.
                currentUserConsentRecord.update(null)
                val records: HashMap<String, ConsentRecord> = consentRecords.now()

                consentRecords.update(records)
                userIsLoggedIn.update(false)
            }
        }
    }
}
