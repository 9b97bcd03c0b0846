/*
 * Builds L10nStrings from a localization response, keeping only entries that have both a key and a
 * value.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.L10nStrings
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiL10nStringList

class PapiLocalizationConverter {

    private fun PapiL10nStringList.convertLocalization(): List<L10nString>? =
        localization?.mapNotNull { l10nString ->
            val key = l10nString.key ?: return@mapNotNull null
            val value = l10nString.value ?: return@mapNotNull null
            L10nString(key, value)
        }

    /**
     * A missing localization list becomes an empty list, unlike the other list converters, so
     * L10nStrings never receives null.
     */
    fun toL10nStrings(papiL10nStringList: PapiL10nStringList): L10nStrings =
        L10nStrings(papiL10nStringList.convertLocalization() ?: emptyList())
}
