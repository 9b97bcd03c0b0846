package com.yahoo.mobile.client.android.oldpilot.cozyland

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Both fields are nullable, so a landing page can be opened with no preselected type and no tab
 * request.
 */
@StabilityInferred(parameters = 0)
data class CozyLandingArgs(
    /**
     * The Cozy type id to display at start
     */
    val typeId: String?,
    /**
     * The request parameters for the landing tab
     */
    val tabRequest: CozyLandingRequest?
)
