package com.yahoo.mobile.client.android.oldpilot.supersurvey

/**
 * Model class that represents a super survey configuration.
 */
data class SuperSurveyConfig(
    val isEnabled: Boolean,
    val number: Int,
    var link: String
)
