/*
 * Survey link and timing thresholds passed on to OASurveyConfig.
 */
package com.yahoo.mobile.client.android.oldpilot.nps

internal data class NpsSurveyConfig(
    val surveyLink: String,
    val minDelayTime: Long,
    val minInstallTime: Long
)
