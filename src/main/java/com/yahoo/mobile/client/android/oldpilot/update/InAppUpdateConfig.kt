/*
 * Holds the parsed in-app update settings: whether the update is forced, a minimum SDK version,
 * and optional dialog text.
 */
package com.yahoo.mobile.client.android.oldpilot.update

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class InAppUpdateConfig(
    val isForce: Boolean,
    val minSdkVersion: Int,
    val forceUpdateDialogConfig: ForceUpdateDialogConfig?
)
