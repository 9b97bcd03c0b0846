/*
 * Holds what an empty-state view shows: a message, optional icon, primary and alternate action
 * texts with their click callbacks, styled text, and top padding, all in one Parcelable value.
 */
package com.yahoo.mobile.client.android.monocle.view.presenter

import android.os.Parcelable
import android.text.style.StyleSpan
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * showAction is worked out from actionText when not passed, so a spec with only a message hides
 * its action, while giving actionText shows it unless showAction is set to false.
 */
@Parcelize
data class MNCEmptyViewPresentSpec(
    val message: String,
    @DrawableRes val icon: Int? = null,
    val actionCode: Int = 0,
    val actionText: String? = null,
    val styledText: String? = null,
    val styleSpan: StyleSpan? = null,
    val altMessage: String? = null,
    val altActionText: String? = null,
    val topPadding: Int? = null,
    val showAction: Boolean = actionText != null,
    val onActionClicked: ((Int) -> Unit)? = null,
    val onAltActionClicked: ((Int) -> Unit)? = null
):Parcelable
