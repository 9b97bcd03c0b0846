/*
 * Collects helpers shared by the card UIs. They turn a color int into a hex string, build the
 * location hint with its trailing action text tinted, and format an update timestamp in GMT+8.
 * Toasts go through FujiToastUtils and are shown only while
 * AbuActivityLifeCycleCallbasks.currentActivity is non-null. showSubscription builds its text with
 * getSubscriptionSnackBarString and then shows it through showSnackBarMessage.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.ToastType
import com.yahoo.mobile.client.android.home.R

import java.text.SimpleDateFormat
import java.util.TimeZone

internal object EverydayCardUiUtils {

  /**
   * Used as a mask that keeps the low 24 bits, the red, green and blue channels.
   */
  const val DEFAULT_COLOR = 0xFFFFFF

  const val COLOR_STRING_FORMAT = "#%06x"

  /***
   * Formats the RGB part of this color as a hex string, dropping the alpha.
   */
  fun Int.getColorString(): String {
    // 0xFF3366CC masked gives 0x3366CC, which formats as "#3366cc". %06x pads with zeros, so
    // 0xFF0000FF becomes "#0000ff".
    return String.format(COLOR_STRING_FORMAT, this and DEFAULT_COLOR)
  }

  fun showSnackBarErrorMessage() {
    if (AbuActivityLifeCycleCallbasks.currentActivity == null) return
    FujiToastUtils.showErrorMessage()
  }

  /**
   * A null context gives an empty SpannableString.
   */
  fun getLocationHintText(context: Context?, needPermission: Boolean): SpannableString {
    if (context == null) return SpannableString("")

    val suffix = if (needPermission) {
      context.getString(R.string.everyday_booking_settings_permission)
    } else {
      context.getString(R.string.everyday_booking_settings_location)
    }
    val notify = SpannableString(context.getString(R.string.everyday_booking_location_hint) + " " + suffix)
    // The color span starts at the first occurrence of suffix and runs for suffix.length
    // characters.
    val q = notify.indexOf(suffix)
    notify.setSpan(
      ForegroundColorSpan(ContextCompat.getColor(context, R.color.everyday_currency_setting_add)),
      q,
      q + suffix.length,
      0
    )
    return notify
  }

  /**
   * tsUpdate is read as epoch milliseconds, and toLong throws on text that is not a number; null
   * gives "". An update made on the current GMT+8 month and day shows as "HH:mm", and any other
   * shows as "MM/dd HH:mm".
   */
  fun getUpdateTimeString(tsUpdate: String?): String {
    var updateTime = ""
    if (tsUpdate != null) {
      val simpleDateFormat = SimpleDateFormat("HH:mm")
      simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+8")
      updateTime = simpleDateFormat.format(tsUpdate.toLong())
      if (!TextUtils.isEmpty(updateTime)) {
        val currentTime = System.currentTimeMillis()
        val simpleDateFormat2 = SimpleDateFormat("MM/dd")
        simpleDateFormat2.timeZone = TimeZone.getTimeZone("GMT+8")
        if (simpleDateFormat2.format(currentTime) != simpleDateFormat2.format(tsUpdate.toLong())) {
          updateTime =
                    simpleDateFormat2.format(tsUpdate.toLong()) + " " + updateTime
        }
      }
    }
    return updateTime
  }

  /**
   * The default activity is read at call time and is only checked for null; the message itself is
   * not shown through it.
   */
  fun showSnackBarMessage(
    title: String,
    type: ToastType,
    activity: Activity? = AbuActivityLifeCycleCallbasks.currentActivity
  ) {
    if (activity == null) return
    FujiToastUtils.showMessage(title, type)
  }

  fun showSubscription(notifyTopic: String, isSubscribed: Boolean) {
    val activity = AbuActivityLifeCycleCallbasks.currentActivity
    if (activity != null) {
      val toggleNotify = getSubscriptionSnackBarString(activity, notifyTopic, isSubscribed)
      showSnackBarMessage(toggleNotify, ToastType.SUCCESS)
    }
  }

  /**
   * Chooses the subscribed or unsubscribed string resource and formats notifyTopic into it.
   */
  fun getSubscriptionSnackBarString(
    context: Context,
    notifyTopic: String,
    isSubscribed: Boolean
  ): String =
    context.getString(
      if (isSubscribed) R.string.subscribed_notify else R.string.unsubscribed_notify, notifyTopic
    )
}
