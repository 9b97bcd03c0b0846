/*
 * Exposes only the click-more operations of a P13nStreamViewModel and forwards each call to it
 * unchanged, keeping no state of its own. A caller checks whether an entity already has its
 * click-more item, requests one with loadClickMore and observes the returned LiveData, then
 * reports the insertion back through onInsertedClickMoreItemForEntity.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.strategy

import android.content.Context

import androidx.lifecycle.LiveData

import com.yahoo.mobile.client.android.apactv.p13n.P13nStreamViewModel
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamVideoData

class ClickMoreViewModelStrategy(private val viewModel: P13nStreamViewModel) {

    fun hasInsertedClickMoreItemForEntity(entityId: String): Boolean {
        return viewModel.hasInsertedClickMoreItemForEntity(entityId)
    }

    fun loadClickMore(
        context: Context,
        clickedEntityId: String,
        clickedVideoId: String,
        insertLabelText: String
    ): LiveData<VideoStreamVideoData?> {
        return viewModel.loadClickMore(context, clickedEntityId, clickedVideoId, insertLabelText)
    }

    fun onInsertedClickMoreItemForEntity(entityId: String) {
        viewModel.onInsertedClickMoreItemForEntity(entityId)
    }
}
