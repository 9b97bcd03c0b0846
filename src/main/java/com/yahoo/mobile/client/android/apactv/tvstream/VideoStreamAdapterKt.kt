/*
 * Private integer view-type ids for the load, video, ad and retry rows.
 */
@file:JvmName("VideoStreamAdapterKt")

package com.yahoo.mobile.client.android.apactv.tvstream

/**
 * View type constants.
 */

private const val VIEW_TYPE_LOAD = 1
private const val VIEW_TYPE_VIDEO = 2
private const val VIEW_TYPE_AD = 3
private const val VIEW_TYPE_RETRY = 100
