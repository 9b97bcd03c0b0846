/*
 * Declares a class with no fields, so its type is its only content.
 */
package com.yahoo.mobile.client.android.monocle.view

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class TableNotifyRowTitleChangedPayload()
