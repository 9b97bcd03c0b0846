/*
 * Backs TvStreamViewModelStrategy with a P13nStreamViewModel, so loading, paging, the coroutine
 * scope and the observed stream all come from one view-model. That view-model is created on first
 * access and kept by the fragment's ViewModelStore.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.strategy

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader
import com.yahoo.mobile.client.android.apactv.ncp.repository.NcpVideoRepositoryImpl
import com.yahoo.mobile.client.android.apactv.p13n.P13nStreamViewModel
import com.yahoo.mobile.client.android.apactv.p13n.P13nStreamViewModelFactory
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStream

import kotlinx.coroutines.CoroutineScope

class P13NStreamViewModelStrategy(fragment: Fragment) : TvStreamViewModelStrategy() {
    /**
     * Lazy loading the P13nStreamViewModel object.
     *
     * The view-model is scoped to the given fragment.
     */
    val viewModel: P13nStreamViewModel by lazy {
        val repository = NcpVideoRepositoryImpl()
        // Reading the view-model before the fragment is attached passes a null context here.
        val tvApiLoader: TvApiLoader = TvApiLoader.getInstance(fragment.context)
        val factory = P13nStreamViewModelFactory(repository, tvApiLoader)
        // The factory is used only when the fragment has no P13nStreamViewModel yet; otherwise the
        // existing instance is returned.
        ViewModelProvider(fragment, factory).get(P13nStreamViewModel::class.java)
    }

    override fun loadMoreIfNeed(context: Context,
                                totalCount: Int,
                                lastVisiblePosition: Int,
                                errorListener: ((Throwable) -> Unit)?): Boolean {
        return viewModel.loadMoreIfNeed(context, totalCount,  lastVisiblePosition, errorListener)
    }

    override fun loadStream(context: Context, errorListener: ((Throwable) -> Unit)?) {
        viewModel.loadStream(context, errorListener)
    }

    override val launchScope: CoroutineScope
        get() {
            // Work launched in this scope is cancelled when the view-model is cleared, not when
            // the fragment's view is destroyed.
            return viewModel.viewModelScope
        }

    override val observableData: MutableLiveData<VideoStream>
        get() {
            return viewModel.stream
        }
}
