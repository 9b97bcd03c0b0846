/*
 * Exposes paged "you may like" items as LiveData, built from a Pager whose paging source wraps the
 * shared repository instance.
 */
package com.yahoo.mobile.client.android.mcs.usecase

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData

import com.yahoo.mobile.client.android.mcs.model.YouMayLikePrismItems
import com.yahoo.mobile.client.android.mcs.network.MCSApiClient
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingCookieManager
import com.yahoo.mobile.client.android.mcs.network.paging.YouMayLikePagingSource
import com.yahoo.mobile.client.android.mcs.network.repository.YouMayLikeItemsRepository

@StabilityInferred(parameters = 1)
class GetYouMayLikePrismItemsUseCase {

    companion object {
        private const val DEFAULT_PAGE_SIZE = 4
        /**
         * Pager calls this whenever it needs a fresh source, such as after invalidation; each call
         * makes a new source, while the repository comes from getInstance.
         */
        private fun getPagingSource(): YouMayLikePagingSource {
            val youMayLikeItemRepository = YouMayLikeItemsRepository.getInstance(
                MCSApiClient.prismService,
                MCSShoppingCookieManager.getInstance()
            )
            return YouMayLikePagingSource(
                youMayLikeItemRepository
            )
        }
    }

    operator fun invoke(
        size: Int = DEFAULT_PAGE_SIZE
    ): LiveData<PagingData<YouMayLikePrismItems>> {
        // With the default size of 4 and a prefetch distance of 1, the next page is requested once
        // the viewer is within one item of the loaded end; without placeholders the list holds
        // only loaded items.
        val config = PagingConfig(
            pageSize = size,
            prefetchDistance = 1,
            enablePlaceholders = false
        )
        return Pager(
            config,
            pagingSourceFactory = ::getPagingSource
        ).liveData
    }
}
