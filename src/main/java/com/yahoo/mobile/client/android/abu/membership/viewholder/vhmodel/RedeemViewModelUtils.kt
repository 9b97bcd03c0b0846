/*
 * Converts a Redeem into the RedeemViewModel shown in a list row, building tag, point, deadline
 * and status values from redeemConfig. isNotStarted compares the parsed acquire start time with
 * the current time. isSoldOut calls isNotStarted, so an item that has not started is never
 * reported as sold out. toRedeemViewModel runs both checks and resolves all text through the given
 * Context.
 */
@file:JvmName("RedeemViewModelKt")

package com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel

import android.content.Context

import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abu.membership.model.Redeem

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Value of currentQuantity that means the item has no quantity limit.
 */
private const val ITEM_HAS_NO_LIMIT = -1

private fun getCurrentDate(): Date {
    return Calendar.getInstance().time
}

private fun getTimeString(timeString: String): String? {
    return StringFormatUtils.simplifyZonedDateTime(
        timeString,
        SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    )
}

fun Redeem.isNotStarted(): Boolean {
    val startDate = StringFormatUtils.transformZonedDateTimeToData(redeemConfig.acquireStartTs)
    val currentDate = getCurrentDate()
    // If the start timestamp cannot be parsed, the date is null and the item counts as started.
    return startDate?.after(currentDate) ?: false
}

fun Redeem.isSoldOut(): Boolean {
    // For example, quantity 0 with a start time tomorrow gives false, so the not-started state
    // takes precedence.
    return currentQuantity != ITEM_HAS_NO_LIMIT && currentQuantity == 0 && !isNotStarted()
}

fun Redeem.toRedeemViewModel(context: Context, yi13nPosition: Int): RedeemViewModel {
    // Any topOption other than TOP1 or TOP2, including null, gives a null tag.
    val topText = hashMapOf(
        "TOP1" to context.getString(R.string.membership_redeem_tag_top1),
        "TOP2" to context.getString(R.string.membership_redeem_tag_top2)
    )[redeemConfig.topOption]
    val thumbnailUrl: String = redeemConfig.imageUrl
    val topicText: String = redeemConfig.name
    // The struck-out original price is shown only when discounted, e.g. reqPoint 1000 and
    // finalReqPoint 800; otherwise it is empty.
    val originalPointText: String = if (redeemConfig.reqPoint > redeemConfig.finalReqPoint) {
        "${StringFormatUtils.separateFormat(redeemConfig.reqPoint)}${context.getString(R.string.membership_yahoo_kimochi)}"
    } else {
        ""
    }
    val currentPointText: String = StringFormatUtils.separateFormat(redeemConfig.finalReqPoint)
    // Stays null when the expiry timestamp cannot be simplified, so no deadline line is built.
    val exchangeDeadLine: String? = getTimeString(redeemConfig.acquireExpiredTs)?.let {
        context.getString(R.string.membership_redeem_exchange_dead_line, it)
    }
    val isNotStarted: Boolean = isNotStarted()
    val isSoldOut: Boolean = isSoldOut()

    return RedeemViewModel(
        data = this,
        tag = topText,
        imgUrl = thumbnailUrl,
        name = topicText,
        originReqPoint = originalPointText,
        finalReqPoint = currentPointText,
        expiredTime = exchangeDeadLine,
        isSoldOut = isSoldOut,
        isNotStarted = isNotStarted,
        yi13nPosition = yi13nPosition
    )
}
