/*
 * Reacts to a consent change on any account. It first refreshes the current account's consent
 * record and then its ACookie, and only after that checks the axid of each guid listed in each
 * tracked axid config.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.IAnyAccountConsentListener

/**
 * A listener that checks the axids of all tracked axid configs when consent changes.
 */
internal class AccountConsentListener(private val global: Global) : IAnyAccountConsentListener {

    override fun onConsentChanged(consentRecord: ConsentRecord) {
        // update consent record
        YahooAxidManager.getAndUpdateConsentRecordForCurrentAccount()
        // update ACookie
        YahooAxidManager.getAndUpdateACookieForCurrentAccount()

        val currentGuid = global.currentGuid
        for (config: YahooAxidConfig in YahooAxidManager.yahooAxidConfigList) {
            for (currentConfigGuid in config.guidList) {
                // A config guid equal to the placeholder is replaced by the current account's
                // guid. If no current guid is known, the placeholder itself is passed on.
                val guid = if (currentConfigGuid == Global.CURRENT_ACCOUNT_GUID_PLACEHOLDER && currentGuid != null) {
                    currentGuid
                } else {
                    currentConfigGuid
                }
                YahooAxidManager.checkAndUpdateAxidIfNeeded(guid, config)
            }
        }
    }
}
