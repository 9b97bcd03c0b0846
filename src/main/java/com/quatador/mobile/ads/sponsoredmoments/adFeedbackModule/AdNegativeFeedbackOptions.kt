/*
 * Holds hidden-ad view options: off by default, with height defaulting to 100.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule

class AdNegativeFeedbackOptions(
    val enableAdHiddenView: Boolean = false,
    val adHiddenViewHeight: Int = 100,
)
