package com.yahoo.mobile.client.android.oldpilot.newsland.common

import androidx.lifecycle.MediatorLiveData

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.NewslandStreamImpressionLogger

interface StreamTabViewModel : NewslandStreamImpressionLogger.Helper {
    /**
     * Newsland Stream live data
     */
    val streamList: MediatorLiveData<List<StreamAdapterItem>>

    /**
     * All data finish or not
     */
    fun isAllDataCompleted(): Boolean

    /**
     * Whether all initial widgets are loaded
     */
    fun isInitWidgetsAllLoaded(): Boolean

    /**
     * @param isRefresh if [isRefresh] is true, will refresh stream
     */
    fun loadInitWidgets(isRefresh: Boolean = false)

    /**
     * Load more data
     */
    fun loadNextWidget()

    /**
     * This value is separate from NewslandStreamInsertionDefaults and is not read by
     * insertItemToSublist.
     */
    companion object {
        /**
         * Position of the SM ad in the stream.
         */
        const val SM_AD_POSITION = 3
    }
}
