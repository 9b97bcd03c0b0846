/*
 * Wraps an already-inflated item view as-is, with no binding logic.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class UnsupportedBubbleViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView)
