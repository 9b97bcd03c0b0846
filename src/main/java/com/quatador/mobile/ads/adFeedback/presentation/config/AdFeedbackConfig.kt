/*
 * Groups the menu settings and toast settings for ad feedback into one value that callers can
 * build from defaults.
 */
package com.quatador.mobile.ads.adFeedback.presentation.config

import android.content.Context

data class AdFeedbackConfig(
    val adFeedbackMenuConfig: AdFeedbackMenuConfig,
    val adFeedbackToastConfig: AdFeedbackToastConfig,
) {
    companion object {
        /**
         * Kotlin evaluates each default argument only when that argument is omitted, so passing
         * both configs builds no defaults from the context.
         */
        fun defaultAdFeedbackConfig(
            context: Context,
            adFeedbackMenuConfig: AdFeedbackMenuConfig = AdFeedbackMenuConfig.defaultAdFeedbackMenuConfig(context),
            adFeedbackToastConfig: AdFeedbackToastConfig = AdFeedbackToastConfig.getDefaultAdFeedbackToastConfig(context),
        ) = AdFeedbackConfig(
            adFeedbackMenuConfig = adFeedbackMenuConfig,
            adFeedbackToastConfig = adFeedbackToastConfig,
        )
    }
}
