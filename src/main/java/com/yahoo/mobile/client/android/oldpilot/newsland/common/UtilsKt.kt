/*
 * Holds stream helpers: reflection that sets the private touch slop of a ViewPager or of the
 * RecyclerView inside a ViewPager2, price formatting, URL splitting, and ad insertion into an
 * index range of a mutable list.
 */
@file:JvmName("UtilsKt")

package com.yahoo.mobile.client.android.oldpilot.newsland.common

import android.net.Uri

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandStreamInsertionDefaults.FIRST_AD_INDEX_FROM_START
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandStreamInsertionDefaults.ITEMS_COUNT_BETWEEN_ADS
import com.yahoo.mobile.client.share.logging.Log

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlin.math.roundToInt

private const val FIELD_TOUCH_SLOT = "mTouchSlop" // do not change this, reflect need the literal

fun ViewPager.updateSwipeSlop(slot: Int = 4.getDpInt()) {
    try {
        var clazz: Class<*> = javaClass
        // getDeclaredField only sees fields declared on that exact class, so walk up from any
        // subclass to ViewPager first.
        while (clazz.simpleName != "ViewPager" && clazz.superclass != null) {
            clazz = clazz.superclass
        }
        val field = clazz.getDeclaredField(FIELD_TOUCH_SLOT)
        field.isAccessible = true
        field.set(this, slot)
    } catch (e: Exception) {
        Log.e("updateSwipeSlop", "ViewPager updateSwipeSlop fail! slot=$slot e=$e")
    }
}

fun ViewPager2.updateSwipeSlop(slot: Int = 4.getDpInt()) {
    try {
        innerRecyclerView().updateTouchSlop(slot)
    } catch (e: Exception) {
        Log.e("updateSwipeSlop", "ViewPager2 updateSwipeSlop fail! slot=$slot e=$e")
    }
}

private fun ViewPager2.innerRecyclerView(): RecyclerView {
    // Reads ViewPager2's private child RecyclerView; a missing field throws, which updateSwipeSlop
    // catches.
    val field = javaClass.getDeclaredField("mRecyclerView")
    field.isAccessible = true
    return field.get(this) as RecyclerView
}

private fun RecyclerView.mTouchSlop(): Int {
    var clazz: Class<*> = javaClass
    while (clazz.simpleName != "RecyclerView" && clazz.superclass != null) {
        clazz = clazz.superclass
    }
    val field = clazz.getDeclaredField(FIELD_TOUCH_SLOT)
    field.isAccessible = true
    return field.get(this) as Int
}

private fun RecyclerView.updateTouchSlop(slot: Int) {
    var clazz: Class<*> = javaClass
    while (clazz.simpleName != "RecyclerView" && clazz.superclass != null) {
        clazz = clazz.superclass
    }
    val field = clazz.getDeclaredField(FIELD_TOUCH_SLOT)
    field.isAccessible = true
    field.set(this, slot)
}

/**
 * For example, 1234.5 rounds to 1235 and prints as $1,235, while zero or negative prices print $0.
 */
fun getPriceString(price: Double): String =
    if (price <= 0) "$0"
    else "$" + DecimalFormat("#,###").apply {
        roundingMode = RoundingMode.HALF_UP
    }.format(price.roundToInt())

fun String.parseHostAndPath(): Pair<String, String> {
    val parsedUri = Uri.parse(this)
    val scheme = parsedUri.scheme ?: error("Parse scheme error: $this")
    val host = parsedUri.host ?: error("Parse host error: $this")
    val hostWithBaseUrl = scheme + "://$host"
    val path = this.drop(hostWithBaseUrl.length)
    return hostWithBaseUrl to path
}

fun <T> MutableList<T>.hideItems(items: List<T>) {
    // Removes only the first equal element for each item.
    items.forEach { remove(it) }
}

fun <T> MutableList<T>.insertItemToSublist(
    startIndex: Int,
    endIndex: Int, // special case, inclusive
    getInsertItem: (positionToInsert: Int) -> T?,
    isHiddenItem: (T) -> Boolean,
    firstAdIndexFromStart: Int = FIRST_AD_INDEX_FROM_START,
    itemsCountBetweenAds: Int = ITEMS_COUNT_BETWEEN_ADS
) {
    // Both bounds must be valid indices of the current list, otherwise nothing is inserted.
    if (startIndex !in 0..lastIndex) return
    if (endIndex !in 0..lastIndex) return

    val subListSize = endIndex - startIndex + 1
    val validSubListSize = subListSize
        .takeIf { it >= firstAdIndexFromStart + 1 } ?: return

    // With start 0, end 9 and defaults 1 and 3: size 10, adCount 1 + 8/3 = 3, positions 1, 5 and
    // 9; each add shifts later items, so positions refer to the list as it grows.
    val adCount = 1 + (validSubListSize - (firstAdIndexFromStart + 1)) / itemsCountBetweenAds
    val newAdIndexList = (0 until adCount).map {
        (itemsCountBetweenAds + 1) * it + firstAdIndexFromStart + 1 + startIndex - 1
    }
    val removeList = mutableListOf<T>()
    newAdIndexList.forEach { position ->
        val item = getInsertItem(position) ?: run {
            hideItems(removeList)
            return // fail
        }
        add(position, item)
        // Hidden items keep their slot while inserting so later positions stay spaced, and are
        // removed once all positions are done.
        if (isHiddenItem(item)) {
            removeList.add(item)
        }
    }
    hideItems(removeList)
}
