/*
 * Copies each vendor entry of a TransmitVastResponseWithAdVerifications into one list and its
 * vendor name into a parallel list. As a result, getVendor(i) names the vendor of
 * verifications[i].
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class VastResponseWithAdVerificationsHelperUsingTransmitScheme(
    private val vastResponseWithAdVerifications: TransmitVastResponseWithAdVerifications
) {
    private val parsedAdVerificationsTransmit = mutableListOf<TransmitAdVendorVerification>()
    private val vendorListTransmit = mutableListOf<String>()

    /**
     * Read from the response, not from the copies; the two agree unless that list is replaced
     * after construction.
     */
    val adVerificationsSize: Int
        get() = vastResponseWithAdVerifications.adVerifications.size

    /**
     * index must be non-negative; vendors ["a", null] give getVendor(1) == "" and getVendor(2) ==
     * null.
     */
    fun getVendor(index: Int): String? {
        return if (index < adVerificationsSize) {
            vendorListTransmit[index]
        } else null
    }

    val verifications: List<TransmitAdVendorVerification>
        get() = parsedAdVerificationsTransmit

    init {
        val listAdVerifications = vastResponseWithAdVerifications.adVerifications
        for (adVerifications in listAdVerifications) {
            parsedAdVerificationsTransmit.add(adVerifications)
            vendorListTransmit.add(
                vendorListTransmit.size,
                adVerifications.vendor ?: ""
            )
        }
    }
}
