/*
 * Trims a list to its first count elements only when it is longer.
 */
@file:JvmName("SharedPreferenceHistoryKt")

package com.yahoo.mobile.client.android.traffic.preference

/**
 * A longer list yields a subList view of the receiver, not a copy.
 */
internal fun <T> List<T>.subListIfOver(count: Int): List<T> = if (size > count) subList(0, count) else this
