/*
 * Flips the shared checked state, so tapping the label toggles the checkbox as well.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.compose.runtime.MutableState

internal data class AgreeTextClickHandler(
    val isChecked: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isChecked.value = !isChecked.value
    }
}
