package com.yahoo.mobile.client.android.apactv.vodstream.adapter

/**
 * View type ids for the three kinds of rows; each must stay distinct.
 */
private const val VIEW_TYPE_LOAD = 1
private const val VIEW_TYPE_VIDEO = 2
private const val VIEW_TYPE_AD = 3
