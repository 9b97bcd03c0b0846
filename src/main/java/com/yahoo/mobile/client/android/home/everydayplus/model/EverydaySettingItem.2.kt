package com.yahoo.mobile.client.android.home.everydayplus.model

import android.os.Parcelable

internal fun String.toEverydaySettingItem() = EverydaySettingItem(this)

internal fun Array<String>.toEverydaySettingItemArray(): Array<EverydaySettingItem> = map { it.toEverydaySettingItem() }.toTypedArray()

/**
 * A null district list yields an empty sub-list rather than null; only district names are kept,
 * not their woeids.
 */
internal fun LocationData.toEverydaySettingItem() = EverydaySettingItem(name, district?.map { it.name } ?: mutableListOf())

internal fun List<String>.toEverydaySettingItemArray(): Array<EverydaySettingItem> = map { EverydaySettingItem(it) }.toTypedArray()

/**
 * The cast fails with ClassCastException if any element is not an EverydaySettingItem; nothing is
 * filtered or converted.
 */
internal fun Array<Parcelable>.toEverydaySettingItemArray(): Array<EverydaySettingItem> = map { it as EverydaySettingItem }.toTypedArray()
