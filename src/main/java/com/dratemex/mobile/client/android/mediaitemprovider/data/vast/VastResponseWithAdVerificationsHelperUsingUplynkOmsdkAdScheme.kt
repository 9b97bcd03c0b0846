/*
 * Flattens every verification of every vendor in the response's top-level AdVerifications into one
 * list and records one vendor name per vendor, so the two lists are not index-aligned.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class VastResponseWithAdVerificationsHelperUsingUplynkOmsdkAdScheme(
    private val vastResponseWithAdVerifications: VastResponseWithAdVerifications
) {
    private val parsedAdVerifications = mutableListOf<Verification>()
    private val vendorList = mutableListOf<String?>()

    val adVerificationsSize: Int
        get() = vastResponseWithAdVerifications.adVerifications.size

    /**
     * With vendor A holding two entries and B one, verifications is [A1, A2, B1], size is 2 and
     * getVendor(1) is B.
     */
    fun getVendor(index: Int): String? {
        return if (index < adVerificationsSize) {
            vendorList[index]
        } else null
    }

    val verifications: List<Verification>
        get() = parsedAdVerifications

    init {
        for (adVerifications in vastResponseWithAdVerifications.adVerifications) {
            parsedAdVerifications.addAll(adVerifications.verification)
            vendorList.add(adVerifications.vendor)
        }
    }
}
