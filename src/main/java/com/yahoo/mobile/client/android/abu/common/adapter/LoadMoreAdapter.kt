package com.yahoo.mobile.client.android.abu.common.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * The load-more list adapter under its abu.common name; members are those of
 * [com.yahoo.mobile.client.android.abu.core.view.adapter.LoadMoreAdapter].
 */
abstract class LoadMoreAdapter<VH : RecyclerView.ViewHolder, T> :
    com.yahoo.mobile.client.android.abu.core.view.adapter.LoadMoreAdapter<VH, T>()
