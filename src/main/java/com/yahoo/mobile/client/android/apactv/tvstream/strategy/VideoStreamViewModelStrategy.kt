/*
 * Adapts VideoStreamViewModel to the TvStreamViewModelStrategy contract by forwarding each call to
 * a view model obtained from the given fragment. loadStream adds the groupId fixed at
 * construction. Paging, the coroutine scope and the observed LiveData come straight from the view
 * model.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.strategy

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.apactv.tvstream.VideoStreamViewModel
import com.yahoo.mobile.client.android.apactv.tvstream.VideoStreamViewModelFactory
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStream
import com.yahoo.mobile.client.android.apactv.tvstream.repository.VideoRepositoryImpl
import kotlinx.coroutines.CoroutineScope

internal class VideoStreamViewModelStrategy(
    fragment: Fragment,
    private val groupId: String
) : TvStreamViewModelStrategy() {
    /**
     * Resolved on first use rather than at construction, so the fragment must be able to supply
     * its ViewModelStore by then. The provider returns the fragment's existing instance if there
     * is one, and otherwise builds one through the factory with a new VideoRepositoryImpl.
     */
    private val viewModel: VideoStreamViewModel by
    lazy {
        ViewModelProvider(fragment, VideoStreamViewModelFactory(VideoRepositoryImpl()))
            .get(VideoStreamViewModel::class.java)
    }

    override fun loadMoreIfNeed(
        context: Context,
        totalCount: Int,
        lastVisiblePosition: Int,
        errorListener: ((Throwable) -> Unit)?
    ) = viewModel.loadMoreIfNeed(context, totalCount, lastVisiblePosition, errorListener)

    override fun loadStream(context: Context, errorListener: ((Throwable) -> Unit)?) {
        viewModel.loadStream(context, groupId, errorListener)
    }

    /**
     * Coroutines launched here are cancelled when the view model is cleared, not when the caller's
     * view is destroyed.
     */
    override val launchScope: CoroutineScope
        get() = viewModel.viewModelScope

    override val observableData: MutableLiveData<VideoStream>
        get() = viewModel.stream
}
