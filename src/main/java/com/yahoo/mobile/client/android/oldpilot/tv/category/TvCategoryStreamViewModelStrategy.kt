/*
 * Adapts the category view model to the generic stream strategy: each override forwards to a view
 * model fetched lazily through the fragment's ViewModelProvider, adding the category alias where
 * loading needs it. Because the provider is scoped to the fragment, repeated lookups return the
 * same instance while the fragment lives. Coroutines launched through launchScope are cancelled
 * when that view model is cleared.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.category

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepositoryImpl
import com.yahoo.mobile.client.android.oldpilot.tv.stream.TvStreamViewModelStrategy
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamAdapterData
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import kotlinx.coroutines.CoroutineScope

class TvCategoryStreamViewModelStrategy(
    private val fragment: Fragment,
    private val alias: String,
    private val vodHistoryDbHelper: VodHistoryDbHelper,
    private val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
    private val tabIndex: Int?
) : TvStreamViewModelStrategy() {
    /**
     * The view model is resolved on first access rather than at construction, so the fragment is
     * only used through the provider once a member here is read or called.
     */
    private val viewModel: TvCategoryStreamViewModel by lazy {
        createViewModel(this)
    }

    companion object {
        /**
         * A factory and a new repository instance are built on every call, but the provider only
         * invokes the factory when no view model of this class is stored yet for the fragment.
         */
        private fun createViewModel(strategy: TvCategoryStreamViewModelStrategy) = ViewModelProvider(
            strategy.fragment,
            TvCategoryStreamViewModelFactory(
                NcpVideoRepositoryImpl(),
                strategy.vodHistoryDbHelper,
                strategy.taboolaAdUnit,
                strategy.tabIndex
            )
        ).get(TvCategoryStreamViewModel::class.java)
    }

    override val launchScope: CoroutineScope
        get() = viewModel.viewModelScope

    override fun loadStream(context: Context, errorListener: Function1<Throwable, Unit>?) {
        viewModel.loadStream(context, alias, errorListener)
    }

    override fun loadMoreIfNeed(
        context: Context,
        totalCount: Int,
        lastVisiblePosition: Int,
        errorListener: Function1<Throwable, Unit>?
    ): Boolean {
        // Returns the view model's answer unchanged; the stored alias is supplied here, so callers
        // pass only counts and positions.
        return viewModel.loadMoreIfNeed(context, alias, totalCount, lastVisiblePosition, errorListener)
    }

    override val observableData: LiveData<List<VideoStreamAdapterData>>
        get() = viewModel.adapterDataList

    override val observableTitle: LiveData<String>?
        get() = viewModel.categoryTitle

    override val vodHistoryEntities: LiveData<List<VodHistoryEntity>>
        get() = viewModel.vodHistoryEntities

    override fun onVideoCompleted(video: Video) = viewModel.onVideoCompleted(video)
}
