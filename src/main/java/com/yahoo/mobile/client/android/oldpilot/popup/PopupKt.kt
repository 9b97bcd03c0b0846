/*
 * Adds per-popup behavior to Popup as extension functions. They decide whether the popup may show
 * over the current activity and for which event, resolve its strings, and provide the button and
 * dismiss hooks that PopupActivity calls. A click hook logs a popup_notice_click event only when
 * the entry turns off default button logging.
 */
@file:JvmName("PopupKt")

package com.yahoo.mobile.client.android.oldpilot.popup

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity

fun Popup.canShow(
    currentActivity: Activity,
): Boolean {
    // Deep-link screens never get popups, MainActivity decides for itself, and any other activity
    // allows them.
    if (currentActivity is DeepLinkActivity) {
        return false
    }
    if (currentActivity is MainActivity) {
        return currentActivity.canShowPopup(this)
    }
    return true
}

/**
 * A resource id of 0 gives defaultString, which is empty unless passed, instead of a resource
 * lookup.
 */
private fun Popup.getString(context: Context, @StringRes stringRes: Int, defaultString: String = ""): String {
    return if (stringRes == 0) {
        defaultString
    } else {
        context.getString(stringRes)
    }
}

fun Popup.getStringData(context: Context): PopupString {
    return PopupString(
        title = getString(context, titleStringRes),
        desc = getString(context, descStringRes),
        posString = getString(context, positiveStringRes),
        negString = getString(context, negativeStringRes),
    )
}

/**
 * MEMBERSHIP_DAILY_CHECK_IN accepts any event, while MEMBER_PASSES accepts only the name of
 * SHOW_MEMBER_PASSES.
 */
fun Popup.isEventAllowed(event: String): Boolean {
    return when (this) {
        Popup.MEMBERSHIP_DAILY_CHECK_IN -> true
        Popup.MEMBER_PASSES -> event == PopupEvent.SHOW_MEMBER_PASSES.name
    }
}

private const val POSITIVE_SLK = "action"
private const val NEGATIVE_SLK = "later"

private fun logEvent(id: String, title: String, action: String) {
    val params: MutableMap<String, String> = HashMap()
    params[Yi13nParam.TYPE] = id
    params[Yi13nParam.TITLE] = title
    // For example, a positive click on MEMBER_PASSES gives member_passes-action.
    params[Yi13nParam.SLK] = "$id-$action"
    Yi13nUtil.logEvent("popup_notice_click", SpaceIdUtils.getSpaceIdGroup().spaceId, params)
}

fun Popup.onDismiss(context: Context) {
    when (this) {
        Popup.MEMBERSHIP_DAILY_CHECK_IN,
        Popup.MEMBER_PASSES -> Unit
    }
}

fun Popup.onPopupNegativeClicked(context: Context, extraData: Parcelable?) {
    // Both current entries keep the default true, so they skip this manual log.
    if (!enableDefaultButtonClickI13n) {
        logEvent(id, getStringData(context).title, NEGATIVE_SLK)
    }
    when (this) {
        Popup.MEMBERSHIP_DAILY_CHECK_IN,
        Popup.MEMBER_PASSES -> Unit
    }
}

fun Popup.onPopupPositiveClicked(context: Context, extraData: Parcelable?) {
    if (!enableDefaultButtonClickI13n) {
        logEvent(id, getStringData(context).title, POSITIVE_SLK)
    }
    when (this) {
        Popup.MEMBERSHIP_DAILY_CHECK_IN,
        Popup.MEMBER_PASSES -> Unit
    }
}
