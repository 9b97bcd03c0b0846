package com.yahoo.mobile.client.android.oldpilot.tv.stream

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamAdapterData

/**
 * Items of the video stream are the same item when their adapter data ids match; an item is
 * rebound when its data is no longer equal.
 */
class VideoStreamDiffCallback : DiffUtil.ItemCallback<VideoStreamAdapterData>() {

    override fun areItemsTheSame(oldItem: VideoStreamAdapterData, newItem: VideoStreamAdapterData): Boolean {
        return oldItem.adapterDataId == newItem.adapterDataId
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: VideoStreamAdapterData, newItem: VideoStreamAdapterData): Boolean {
        return oldItem == newItem
    }
}
