/*
 * Loads "you may like" items for Paging 3, using an integer offset as the page key. Each load asks
 * the repository for one result at that offset and wraps it as a single-element page. Paging stops
 * at totalCountsLimit or on an empty result, and failures become error results.
 */
package com.yahoo.mobile.client.android.mcs.network.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.mcs.model.YouMayLikePrismItems
import com.yahoo.mobile.client.android.mcs.network.repository.YouMayLikeItemsRepository

/**
 * Paging 3 source for "you may like" items.
 */
class YouMayLikePagingSource(
    private val youMayLikeItemsRepository: YouMayLikeItemsRepository,
    private val totalCountsLimit: Int = 60
) : PagingSource<Int, YouMayLikePrismItems>() {
    override fun getRefreshKey(state: PagingState<Int, YouMayLikePrismItems>): Int? {
        // A refresh then loads with a null key, which restarts at offset 0.
        return null // No refresh key is provided
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, YouMayLikePrismItems> {
        val key = params.key ?: 0

        // The last argument is true only for the first load.
        val res = youMayLikeItemsRepository.getYouMayLikeItems(
            key,
            totalCountsLimit,
            totalCountsLimit,
            params.loadSize,
            key == 0
        )

        // A null result gives an empty page, and `isEmpty() != false` also ends paging.
        return res.fold(
            onSuccess = {
                val loadRes = it

                // Stop paging once the limit is reached or no items are returned
                val nextKey = if (key + params.loadSize >= totalCountsLimit || (loadRes?.items?.isEmpty() != false)) {
                    // With a limit of 60 and a loadSize of 20, the keys run 0, 20, 40, and 40 + 20
                    // >= 60 ends paging here.
                    null
                } else {
                    key + params.loadSize
                }

                LoadResult.Page<Int, YouMayLikePrismItems>(
                    loadRes?.let { res -> listOf(res) } ?: emptyList(),
                    prevKey = null, // Only paging forward.
                    nextKey = nextKey
                )
            },
            onFailure = {
                LoadResult.Error(it)
            }
        )
    }
}
