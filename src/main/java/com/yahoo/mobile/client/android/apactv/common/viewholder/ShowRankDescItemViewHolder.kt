/*
 * Holds one row inflated from item_entity_showrank_desc. newInstance inflates the row against the
 * parent's layout params but does not attach it, so RecyclerView can add the view itself. The
 * holder binds no data.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.apactv.R

class ShowRankDescItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun newInstance(context: Context?, parent: ViewGroup): ShowRankDescItemViewHolder {
            return ShowRankDescItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_entity_showrank_desc, parent, false) as View)
        }
    }

}
