package com.quatador.mobile.ads.sponsoredmoments.ui

import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdNegativeFeedbackOptions
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils

/**
 * @param enableGAMAdLabel enable the GAM ad label if the ad is delivered through the GAM SSP
 * @param enableGAMAdPlaceholder enable the GAM ad placeholder view while GAM ads are being loaded
 * @param taboolaAdPlaceholderOptions custom Taboola ad placeholder view options for ads delivered through the Taboola SSP
 * @param taboolaFeedbackButtonOptions feedback button options for ads delivered through the Taboola SSP
 * @param adNegativeFeedbackOptions negative feedback view options
 */
class SMAdPlacementOptions @JvmOverloads constructor(val enableGAMAdLabel: Boolean = true,
                                                     val enableGAMAdPlaceholder: Boolean = false,
                                                     val taboolaAdPlaceholderOptions: TaboolaUtils.TaboolaPlaceholderOptions? = null,
                                                     val taboolaFeedbackButtonOptions: TaboolaUtils.TaboolaFeedbackButtonOptions? = null,
                                                     val adNegativeFeedbackOptions: AdNegativeFeedbackOptions? = null)
