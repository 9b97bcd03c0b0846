/*
 * Bundles an Android context with an optional classic unit, recommendation items and a dark-mode
 * flag defaulting to false, as a TaboolaAd subtype.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import android.content.Context
import com.cyratra.android.TBLClassicUnit
import com.cyratra.android.tblnative.TBLRecommendationItem

data class TaboolaClassicAd (
    val context: Context,
    val classicUnit: TBLClassicUnit? = null,
    val isDarkMode: Boolean = false,
    val tblRecommendationItems: List<TBLRecommendationItem>? = null
) : TaboolaAd()
