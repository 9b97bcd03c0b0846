/*
 * Adapts a fragment-scoped P13nStreamViewModel to the TvStreamViewModelStrategy contract, so
 * stream screens can drive it without knowing how it is built. The view model is created on first
 * access of any member, through P13nStreamViewModelFactory with new NCP and entity repositories
 * plus the given history helper, ad unit and tab index. Every override forwards straight to that
 * view model, so the launch scope, adapter data, watch history and loading calls all share its
 * state.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.p13n

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.oldpilot.entity.EntityStreamRepositoryImpl
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepositoryImpl
import com.yahoo.mobile.client.android.oldpilot.tv.stream.TvStreamViewModelStrategy
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamAdapterData
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import kotlinx.coroutines.CoroutineScope

class P13NStreamViewModelStrategy(
    fragment: Fragment,
    vodHistoryDbHelper: VodHistoryDbHelper,
    taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
    tabIndex: Int?,
) : TvStreamViewModelStrategy() {

    /**
     * Resolved on first use; ViewModelProvider returns the instance already stored for this
     * fragment if one exists, so the factory and its constructor arguments take effect only the
     * first time.
     */
    val viewModel: P13nStreamViewModel by lazy {
        ViewModelProvider(
            fragment,
            P13nStreamViewModelFactory(
                NcpVideoRepositoryImpl(),
                EntityStreamRepositoryImpl(),
                vodHistoryDbHelper,
                taboolaAdUnit,
                tabIndex,
            ),
        ).get(P13nStreamViewModel::class.java)
    }

    /**
     * Coroutines launched in this scope are cancelled when the view model is cleared.
     */
    override val launchScope: CoroutineScope
        get() = viewModel.viewModelScope

    override val observableData: LiveData<List<VideoStreamAdapterData>>
        get() = viewModel.adapterDataList

    override val vodHistoryEntities: LiveData<List<VodHistoryEntity>>
        get() = viewModel.vodHistoryEntities

    override fun loadMoreIfNeed(context: Context, totalCount: Int, lastVisiblePosition: Int, errorListener: ((Throwable) -> Unit)?): Boolean {
        return viewModel.loadMoreIfNeed(context, totalCount, lastVisiblePosition, errorListener)
    }

    override fun loadStream(context: Context, errorListener: ((Throwable) -> Unit)?) {
        viewModel.loadStream(context, errorListener)
    }

    override fun onVideoCompleted(video: Video) {
        viewModel.onVideoCompleted(video)
    }
}
