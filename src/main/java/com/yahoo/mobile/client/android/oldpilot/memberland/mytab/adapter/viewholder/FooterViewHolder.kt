package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Footer view holder with no behavior of its own.
 */
class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
