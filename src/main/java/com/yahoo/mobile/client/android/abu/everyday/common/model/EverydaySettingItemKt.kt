@file:JvmName("EverydaySettingItemKt")

package com.yahoo.mobile.client.android.abu.everyday.common.model

import android.os.Parcelable

/**
 * The item has only a name, with no icon and no sub list.
 */
fun String.toEverydaySettingItem() = EverydaySettingItem(name = this)

/**
 * A location with districts becomes one item whose sub list holds the district names.
 */
fun LocationData.toEverydaySettingItem() = EverydaySettingItem(name = name, subList = district?.map { it.name })

/**
 * Throws ClassCastException on any element that is not an EverydaySettingItem, including a null
 * one.
 */
fun Array<out Parcelable?>.toEverydaySettingItemArray(): Array<EverydaySettingItem> {
    val items = mutableListOf<EverydaySettingItem>()
    this.forEach {
        items.add(it as EverydaySettingItem)
    }
    return items.toTypedArray()
}
