/*
 * Parcelable UI wrapper pairing a possibly null category with a checked flag. setChecked sets
 * isDirty only when the checked value actually flips, and isDirty stays public for callers to read
 * or reset.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyCategory

import kotlinx.parcelize.Parcelize

@Parcelize
data class UiCozyCategory(
    val cozyCategory: CozyCategory? = null,
    private var _isChecked: Boolean = false,
    var isDirty: Boolean = false,
) : Parcelable {
    val isChecked: Boolean get() = _isChecked

    fun name(): String = cozyCategory.displayName()

    fun setChecked(checked: Boolean) {
        if (_isChecked != checked) {
            _isChecked = checked
            isDirty = true
        }
    }
}
