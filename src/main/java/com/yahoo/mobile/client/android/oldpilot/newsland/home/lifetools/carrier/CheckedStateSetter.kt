/*
 * Stores the value the checkbox reports instead of toggling, so the state follows the new checked
 * value.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.compose.runtime.MutableState

internal data class CheckedStateSetter(val isChecked: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        isChecked.value = checked
    }

}
