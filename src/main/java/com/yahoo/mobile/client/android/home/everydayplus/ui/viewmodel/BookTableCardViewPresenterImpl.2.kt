package com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel

import android.content.Context
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.model.BookTableCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.BookTableCardView

/**
 * The restaurant's openingStatus is an Int compared against BookTableCardView.OpeningStatus
 * ordinals, so reordering that enum changes every result here.
 */
fun BookTableCard.Restaurant.getBookingStatusString(context: Context): String {
    return if (openingStatus == BookTableCardView.OpeningStatus.OPEN.ordinal) {
        // While open, a positive waitingCount shows the queue size; zero or less shows the plain
        // available text.
        if (waitingCount > 0) {
            context.getString(R.string.everyday_booking_fully_occupied, waitingCount)
        } else {
            context.getString(R.string.everyday_booking_available)
        }
    } else {
        // Every non-OPEN status, including CLOSE and BREAK, gets the same acceptable text.
        context.getString(R.string.everyday_booking_acceptable)
    }
}

fun BookTableCard.Restaurant.getDistanceLocationCategoryString(context: Context): String {

    val builder = StringBuilder()

    // A distance of exactly 0.0 is treated as unknown and omitted, so a restaurant at zero
    // distance shows no distance text.
    val distanceString = if (distance == 0.0) "" else distance.toString()
    if (!TextUtils.isEmpty(distanceString)) {
        builder.append(context.getString(R.string.everyday_booking_distance, distanceString))
    }

    if (!TextUtils.isEmpty(location)) {
        // The separator goes before location only when distance was written, so the text never
        // starts with a separator.
        if (!TextUtils.isEmpty(distanceString)) {
            builder.append(" ・ ")
        }
        builder.append(location)
    }

    // Category always gets a leading separator, so with neither distance nor location the result
    // starts with " ・ ".
    if (!TextUtils.isEmpty(category)) {
        builder.append(" ・ " + category)
    }

    return builder.toString()
}

fun BookTableCard.Restaurant.getOpeningStatusString(context: Context): String =
        if (openingStatus == BookTableCardView.OpeningStatus.OPEN.ordinal) {
            context.getString(R.string.everyday_booking_opening) ?: ""
        } else {
            context.getString(R.string.everyday_booking_closing) ?: ""
        }

fun BookTableCard.Restaurant.getOpeningStatusTextColor(context: Context): Int =
        if (openingStatus == BookTableCardView.OpeningStatus.OPEN.ordinal) {
            ContextCompat.getColor(context, R.color.everyday_book_opening)
        } else {
            ContextCompat.getColor(context, R.color.everyday_book_closing)
        }

fun BookTableCard.Restaurant.getOpeningTimeString(context: Context): String =
        if (openingStatus == BookTableCardView.OpeningStatus.CLOSE.ordinal) {
            context.getString(R.string.everyday_booking_tomorrow, nextOpenTime)
        } else if (openingStatus == BookTableCardView.OpeningStatus.BREAK.ordinal) {
            context.getString(R.string.everyday_booking_today, nextOpenTime)
        } else {
            context.getString(R.string.everyday_booking_opening_time,
                    openingTimeFrom,
                    openingTimeTo)
        }
