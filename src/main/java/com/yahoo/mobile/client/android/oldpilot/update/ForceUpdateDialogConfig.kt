/*
 * Holds the optional title, message and confirm button text for the forced update dialog.
 */
package com.yahoo.mobile.client.android.oldpilot.update

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class ForceUpdateDialogConfig(
    val title: String?,
    val message: String?,
    val confirmButton: String?
)
