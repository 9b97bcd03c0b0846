package com.yahoo.mobile.yanalytics.core.privacy

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.mobile.yanalytics.core.firebase.YAFirebaseAnalytics
import com.yahoo.mobile.yanalytics.core.firebase.YAFirebaseConsentFactory
import com.yahoo.mobile.yanalytics.core.utilities.YAConstants
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * [YAPrivacyManager] listens to [PrivacyTrapsManager] for the users consent, and picks up the
 * required values to set them in [YAFirebaseAnalytics].
 * This class listens for change in opt out status at runtime.
 */
class YAPrivacyManager internal constructor(
        private val aCookieProvider: ACookieProvider,
        private val privacyTrapsManager: PrivacyTrapsManager,
        private val consentFactory: YAFirebaseConsentFactory,
        private val yaFirebaseAnalytics: YAFirebaseAnalytics
) {
    init {
        // The SDK version parameter is set once at construction and only when Firebase is already
        // configured.
        if (yaFirebaseAnalytics.isFirebaseConfigured()) {
            yaFirebaseAnalytics.setDefaultEventParameters(getSDKDefaultParams())
        }
    }

    /** Register for Consent changes from Privacy Traps manager
     * If there is a consent, grab the value and update Firebase
     * */
    suspend fun registerPrivacyListener() {
        // Listener is registered before the current record is sent, so a change arriving between
        // the two steps is still delivered; collection suspends until the caller's coroutine is
        // cancelled.
        callbackFlow<ConsentRecord?> {
            // Register for privacy traps changes
            val producerConsentListener = ProducerConsentListener(this)
            privacyTrapsManager.registerConsentListener(producerConsentListener)

            // Handle initial snapshot
            trySend(privacyTrapsManager.getCurrentConsentRecord())

            // Keeps the flow open until collection is cancelled, then unregisters so the manager
            // holds no listener for a dead collector.
            awaitClose { privacyTrapsManager.unregisterConsentListener(producerConsentListener) }

        }.collect { consentRecord: ConsentRecord? ->
            updatePrivacySettings(consentRecord)
        }
    }

    @VisibleForTesting
    internal fun updatePrivacySettings(consentRecord: ConsentRecord?) {
        if (yaFirebaseAnalytics.isFirebaseConfigured()) {
            // Every update is skipped when Firebase is not configured, so consent changes made
            // then are not replayed later, apart from the first snapshot sent when listening
            // starts.
            yaFirebaseAnalytics.setConsent(consentFactory.getFirebaseConsentMap(consentRecord))
            yaFirebaseAnalytics.setDefaultEventParameters(getPrivacyDefaultParams(consentRecord))
            // A null SID is passed through as the user id when consent or login is missing.
            yaFirebaseAnalytics.setUserId(getSID(consentRecord))
            yaFirebaseAnalytics.setAnalyticsCollectionEnabled(consentFactory.getAnalyticsEnabled(consentRecord))
        }
    }

    /**
     * Helper method to retrieve sdk specific default parameters such as Library Version
     * @return a [Bundle] containing the default library params
     */
    @VisibleForTesting
    internal fun getSDKDefaultParams(): Bundle =
        bundleOf(YAConstants.Identifiers.SDK_VERSION to "1.1.0")

    /**
     * Helper method to retrieve all default parameters such as yBID based on PrivacyTraps record
     * @param consentRecord PrivacyTraps user consent record
     * @return a [Bundle] containing the default params
     */
    @VisibleForTesting
    internal fun getPrivacyDefaultParams(consentRecord: ConsentRecord?): Bundle {
        // Opted in only when the record has at least one entry and is not flagged GDPR; a null
        // record, an empty map or isGDPR == true all leave the BID out.
        val isOptedIn = consentRecord?.toMap()?.isNotEmpty() == true && consentRecord.isGDPR() != true
        val yBID = if (isOptedIn) {
            aCookieProvider.getDeviceBid()
        } else {
            null
        }
        return bundleOf(
            YAConstants.Identifiers.BID to yBID
        )
    }

    /**
     * Helper method to retrieve the SID for the logged in user, when consent allows it
     * @param consentRecord PrivacyTraps user consent record
     * @return the SID, or null when there is no logged in user or no consent
     */
    @VisibleForTesting
    internal fun getSID(consentRecord: ConsentRecord?) : String? {
        // Same opt-in rule as getPrivacyDefaultParams; both must change together or the BID and
        // the SID will disagree.
        if (consentRecord?.toMap()?.isNotEmpty() == true && consentRecord.isGDPR() != true) {
            consentRecord.guid?.let { guid ->
                if (guid.isNotEmpty() && guid != YAConstants.Privacy.GUID_NO_USER_LOGGED_IN) {
                    return aCookieProvider.getSid(guid)
                }
            }
        }
        return null
    }
}

/**
 * Sends without suspending, for Java callers such as [ProducerConsentListener] (trySend itself
 * returns a value class, which Java cannot name).
 */
fun <E> SendChannel<E>.trySendRecord(element: E) {
    trySend(element)
}
