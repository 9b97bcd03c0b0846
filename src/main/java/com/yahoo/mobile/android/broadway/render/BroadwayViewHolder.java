/*
 * Plain RecyclerView holder that wraps an item view and adds no state or behavior of its own.
 */
package com.yahoo.mobile.android.broadway.render;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BroadwayViewHolder extends RecyclerView.ViewHolder {

    public BroadwayViewHolder(View itemView) {
        super(itemView);
    }

}
