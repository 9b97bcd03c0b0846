/*
 * Holds small UI helpers for the everyday cards. They turn a color into a hex string, show a
 * subscribe or unsubscribe toast, format an update timestamp in GMT+8, build the "powered by" logo
 * label for weather, and color the link part of a location hint. Each helper reads resources from
 * the Context it is given and keeps no state between calls.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import java.text.SimpleDateFormat
import java.util.TimeZone

internal object EverydayCardUiUtils {

    const val DEFAULT_COLOR = 0xFFFFFF
    const val COLOR_STRING_FORMAT = "#%06x"

    /**
     * Masks off the alpha byte and keeps the low 24 bits, padded to six hex digits. For example,
     * 0xFF1A2B3C becomes "#1a2b3c" and 0x00000005 becomes "#000005".
     */
    fun Int.getColorString() = COLOR_STRING_FORMAT.format(this and DEFAULT_COLOR)

    /**
     * show subscription message as a toast
     */
    fun showSubscription(context: Context, notifyTopic: String, isSubscribed: Boolean) {
        // The message comes from getSubscriptionSnackBarString, so the toast and any other caller
        // show the same text.
        val subscriptionSnackBarString = getSubscriptionSnackBarString(context, notifyTopic, isSubscribed)
        FujiToastUtils.showMessage(subscriptionSnackBarString, ToastType.SUCCESS_POSITIVE)
    }

    /**
     * Picks the subscribed or unsubscribed template and fills in notifyTopic as its format
     * argument.
     */
    fun getSubscriptionSnackBarString(
        context: Context,
        notifyTopic: String,
        isSubscribed: Boolean
    ) = context.getString(
        if (isSubscribed) R.string.subscribed_notify else R.string.unsubscribed_notify,
        notifyTopic
    )

    /**
     * tsUpdate is epoch milliseconds as a string. A null value returns "", and a non-numeric value
     * makes toLong throw NumberFormatException. Both formatters use GMT+8, so the day comparison
     * follows that zone and not the device's zone.
     */
    fun getUpdateTimeString(tsUpdate: String?): String {
        tsUpdate?.let {
            val updateTimeString = SimpleDateFormat("HH:mm").apply {
                timeZone = TimeZone.getTimeZone("GMT+8")
            }.format(it.toLong())
            if (TextUtils.isEmpty(updateTimeString).not()) {
                val currentMillis = System.currentTimeMillis()
                return SimpleDateFormat("MM/dd").apply {
                    timeZone = TimeZone.getTimeZone("GMT+8")
                }.let { formatter ->
                    val currentDateString = formatter.format(currentMillis)
                    val updateDateString = formatter.format(it.toLong())
                    // Days are compared as "MM/dd" strings. If the update is from today, only
                    // "HH:mm" is shown, such as "09:30". Otherwise the date is put in front, as in
                    // "03/14 09:30".
                    if (currentDateString == updateDateString) {
                        updateTimeString
                    } else {
                        "${formatter.format(it.toLong())} $updateTimeString"
                    }
                }
            }
        }
        return ""
    }

    fun getWeatherSecondaryMoreText(context: Context): CharSequence? {
        // The HK region gets no label at all.
        if (EverydayConfiguration.getRegion() == "HK") return null
        val drawable = ContextCompat.getDrawable(context, R.drawable.everyday_ic_accuweather_logo)
        if (drawable != null) {
            // ImageSpan sizes and draws the drawable from its bounds, so without this call the
            // logo would have zero size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            if (context.isUsingDarkMode()) {
                // In dark mode the logo is tinted white so it stays visible on a dark background.
                drawable.setTint(ContextCompat.getColor(context, R.color.common_pure_white_color))
            }
            val spannableString = SpannableStringBuilder().apply {
                append(context.getString(R.string.everyday_powered_by))
                val imageSpan = ImageSpan(
                    drawable,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ImageSpan.ALIGN_CENTER
                    } else {
                        ImageSpan.ALIGN_BASELINE
                    }
                )
                // The "img" text is only a placeholder. The ImageSpan covers those three
                // characters, so the logo is drawn in their place.
                append("img", imageSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // Returns an immutable SpannedString copy of the builder, so callers cannot change the
            // spans.
            return SpannedString(spannableString)
        }
        return null
    }

    fun getLocationHintText(context: Context, needPermission: Boolean): SpannableString {
        val linkText = context.getString(
            if (needPermission) {
                R.string.everyday_booking_settings_permission
            } else {
                R.string.everyday_booking_settings_location
            }
        )
        // The text is the hint, then a space, then the link text. The link text is either the
        // permission wording or the location-settings wording, depending on needPermission.
        val sourceText = context.getString(R.string.everyday_booking_location_hint).plus(" ").plus(linkText)
        // indexOf returns the first match of the link text, and the color span starts at that
        // index.
        val startPos = sourceText.indexOf(linkText)
        val spanText = SpannableString(sourceText).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.everyday_currency_setting_add)),
                startPos,
                startPos.plus(linkText.length),
                0
            )
        }
        return spanText
    }
}
