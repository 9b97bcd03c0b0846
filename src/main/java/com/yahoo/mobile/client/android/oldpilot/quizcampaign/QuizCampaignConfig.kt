/*
 * Holds a quiz's rounds text and an optional background image URL.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

data class QuizCampaignConfig(
    val rounds: String,
    val backgroundImageUrl: String? = null
)
