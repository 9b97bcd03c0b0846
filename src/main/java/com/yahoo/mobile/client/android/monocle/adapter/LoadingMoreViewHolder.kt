package com.yahoo.mobile.client.android.monocle.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

/**
 * The loading row at the end of a list that loads more; it shows the theme's loading layout
 * (ymncLoadingLayoutRes), as the full-screen loading view does.
 */
internal class LoadingMoreViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        parent.context.getStyledAttrs().getResourceId(R.attr.ymncLoadingLayoutRes),
        parent,
        false
    )
)
