/*
 * Converts a PapiBlacklist into the Blacklist model through toBlacklist, its one public entry. For
 * each item it copies the user id and remark and wraps the status code.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlacklist
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlacklistItem

class PapiBlacklistConverter {

    /**
     * An item with no status gets a null Status, not a Status built from an empty code.
     */
    private fun PapiBlacklistItem.convertStatus(): Blacklist.BlacklistItem.Status? =
        status?.let { Blacklist.BlacklistItem.Status(it.code) }

    private fun PapiBlacklist.convertItems(): List<Blacklist.BlacklistItem>? =
        items?.map {
            Blacklist.BlacklistItem(
                it.userId,
                it.remark,
                it.convertStatus()
            )
        }

    fun toBlacklist(papiBlacklist: PapiBlacklist): Blacklist =
        Blacklist(papiBlacklist.convertItems())
}
