/*
 * Declares a class that carries a single integer column index.
 */
package com.yahoo.mobile.client.android.monocle.view

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class TableRemoveColumnPayload(val columnIndex: Int)
