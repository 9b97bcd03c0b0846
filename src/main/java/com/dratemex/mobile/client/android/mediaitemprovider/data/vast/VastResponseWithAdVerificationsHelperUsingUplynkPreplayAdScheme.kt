/*
 * Collects every AdVendorVerification nested under the response's extensions, extension by
 * extension, and serves each vendor's name and verification list by the same index.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class VastResponseWithAdVerificationsHelperUsingUplynkPreplayAdScheme(
    private val vastResponseWithAdVerifications: VastResponseWithAdVerifications
) {
    private val parsedAdVerifications = mutableListOf<AdVendorVerification>()

    /**
     * Counts the collected vendors, not the response's flat AdVerifications, which this helper
     * ignores.
     */
    val adVerificationsSize: Int
        get() = parsedAdVerifications.size

    fun getVendor(index: Int): String? {
        return if (index < adVerificationsSize) {
            parsedAdVerifications[index].vendor
        } else null
    }

    /**
     * An index at or past the size yields a new empty list, not null; a negative index throws.
     */
    fun getVerifications(index: Int): List<Verification>? {
        return if (index < adVerificationsSize) {
            parsedAdVerifications[index].verification
        } else ArrayList()
    }

    init {
        for (extensions in vastResponseWithAdVerifications.extensions) {
            for (adVerifications in extensions.adVerifications) {
                parsedAdVerifications.addAll(adVerifications.adVerifications)
            }
        }
    }
}
