package com.yahoo.mobile.client.android.apactv.common.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Android recycle view holder container to let the scroll listener be aware of the
 * existence of the interface
 */

public abstract class RecycleViewHolder extends RecyclerView.ViewHolder implements VideoPresentationHolder {

    /**
     * Base class that lets the scroll listener find video-capable rows by checking instanceof
     * VideoPresentationHolder.
     */
    public RecycleViewHolder(View itemView) {
        super(itemView);
    }

    @NonNull
    @Override
    public View getVideoContainer() {
        // By default the whole row view is used to measure how much of the video is visible.
        return itemView;
    }
}
