package com.yahoo.mobile.client.android.apactv.vodstream.adapter

/**
 * Classes implementing [ItemChangeInfo] indicate what kind of changes occurs in list, so
 * we can update UI of corresponding items effectively if necessary(like payload in
 * RecyclerView.Adapter.onBindViewHolder)
 */
sealed class ItemChangeInfo
