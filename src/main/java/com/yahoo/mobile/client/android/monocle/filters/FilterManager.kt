/*
 * Pairs one dialog initializer with one dialog presenter, and processFilterVisibility reads the
 * presenter from it.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
sealed class FilterManager(val dialogInitializer: FilterDialogInitializer,
                           val dialogPresenter: FilterDialogPresenter)
