/*
 * When the current consent record allows local storage, serializes the SelmeMex ID sets to JSON
 * and saves them to shared preferences.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.ExtentThunk

import com.google.gson.Gson
import com.quatador.mobile.privacy.ConsentRecord

internal class SelmeMexPersister(
    private val globalExtent: GlobalExtent,
    private val selmeMexExtent: SelmeMexExtent
) : ExtentThunk<SelmeMexExtent> {

    override fun invoke(extent: SelmeMexExtent) {
        val consentRecord = globalExtent.currentUserConsentRecord.value() as ConsentRecord?

        if (consentRecord?.isLocalStorageAccessAllowed() == true) {
            // If shared preferences are null, the write is skipped. apply() writes asynchronously.
            Global.instance.sharedPreferences?.edit()
                ?.putString("com.yahoo.axidManager.lr", Gson().toJson(selmeMexExtent.idSets.value()))
                ?.apply()
        }
    }
}
