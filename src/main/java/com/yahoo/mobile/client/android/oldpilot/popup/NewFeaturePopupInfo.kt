/*
 * Fixed description of the new-feature tutorial popup: an enable flag, a version, string resource
 * ids for title, description and both buttons, and a layout resource for the top area. The three
 * callbacks receive a Context for the positive click, the negative click and dismissal.
 */
package com.yahoo.mobile.client.android.oldpilot.popup

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.oldpilot.R

object NewFeaturePopupInfo {
    /**
     * Compile-time constant off, together with VERSION 0; callers read these to decide whether and
     * which popup to show.
     */
    const val ENABLE: Boolean = false
    const val VERSION: Int = 0

    @JvmField
    @StringRes
    val TITLE: Int = R.string.popup_new_feature_tutorial_title

    @JvmField
    @StringRes
    val DESC: Int = R.string.popup_new_feature_tutorial_desc

    @JvmField
    @StringRes
    val POSITIVE_TEXT: Int = R.string.popup_new_feature_tutorial_positive

    @JvmField
    @StringRes
    val NEGATIVE_TEXT: Int = R.string.popup_new_feature_tutorial_negative

    @JvmField
    @LayoutRes
    val TOP_LAYOUT: Int = R.layout.view_popup_new_feature_tutorial

    fun onPositiveClicked(context: Context) {
    }

    fun onNegativeClicked(context: Context) {
    }

    fun onDismiss(context: Context) {
    }
}
