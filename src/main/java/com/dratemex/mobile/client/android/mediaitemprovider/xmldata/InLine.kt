package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

/**
 * Defaults let an InLine parse with any child missing; empty lists are never null.
 */
@InternalApi
@Parcelize
data class InLine(
        val adSystem: AdSystem = AdSystem(),
        val adTitle: AdTitle = AdTitle(),
        val errorList: List<String> = emptyList(),
        val impressionList: List<String> = emptyList(),
        val creativeList: List<Creative> = emptyList<Creative>(),
        val adVerifications: AdVerifications = AdVerifications(),
        val extensions: Extensions = Extensions()
) : Parcelable {

    /**
     * Fetches the [Creative.creativeId] of the first creative with a non-empty [Creative.id],
     * or returns an empty string.
     * */
    val creativeId: String get() = creativeList.firstOrNull { it.id.isNotEmpty() }?.creativeId ?: ""

    /**
     * Fetches the [Creative.durationInMS] of the first creative with a non-empty [Creative.id], or 0.
     * */
    val durationInMS: Long
        get() {
            // Creatives with an empty id are skipped, so a list of only anonymous creatives yields
            // 0 rather than their duration.
            return creativeList
                    .firstOrNull { it.id.isNotEmpty() }
                    ?.durationInMS
                    ?: 0
        }

    /**
     * Merges the verification list from the two different list of verifications i.e, Extensions and
     * AdVerifications.
     * */
    val verification: List<Verification> get() = extensions.verification + adVerifications.verification
}
