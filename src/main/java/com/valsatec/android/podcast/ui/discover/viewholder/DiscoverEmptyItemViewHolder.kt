/*
 * Wraps an item view that needs no data binding or clicks.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DiscoverEmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
