/*
 * Holder for an ad receiving feedback; unlike its siblings it has no Moshi adapter, and
 * adChoiceURL has no default.
 */
package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import com.cyratra.android.TBLClassicUnit

data class FeedbackAdItem(
    val adUnit: String = "",
    val tblClassicUnit: TBLClassicUnit? = null,
    val tblExcludeItemUrl: String? = null,
    val adChoiceURL: String?
)
