/*
 * Holds one Compose state flag, starting true, that composables read through isLayoutVisible and
 * setLayoutVisibility changes, triggering recomposition of its readers.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class SMTaboolaNativeAdViewModel : ViewModel() {
    private val visibilityState = mutableStateOf(true)
    val isLayoutVisible: MutableState<Boolean> = visibilityState

    fun setLayoutVisibility(visible: Boolean) {
        visibilityState.value = visible
    }
}
