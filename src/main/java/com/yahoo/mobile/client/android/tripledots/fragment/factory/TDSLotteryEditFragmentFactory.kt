/*
 * Deprecated factory that builds a LotteryEditFragment from a TDSLotteryEditFragmentConfig and
 * delivers it through a callback instead of returning it. create launches a coroutine on the
 * factory's scope, which defaults to the main thread with the shared exception handler. The
 * fragment is built there and passed to onSuccess, and any failure goes to onFailure. The fragment
 * setup matches the one in TDSLotteryBubbleEditorFactory.create.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.config.LotteryEditorConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSLotteryEditFragmentConfig
import com.yahoo.mobile.client.android.tripledots.fragment.LotteryEditFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * A factory class which creates [LotteryEditFragment]
 * for lottery bubble.
 */
@Deprecated("LotteryEditFragment will be created by SDK")
class TDSLotteryEditFragmentFactory(
    private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler
) {
    /**
     * The config reaches the fragment only through its arguments bundle, converted to a
     * LotteryEditorConfig first.
     */
    private fun createLotteryEditFragment(config: TDSLotteryEditFragmentConfig): LotteryEditFragment {
        return LotteryEditFragment().apply {
            // Created reflectively, so FragmentArgs needs an accessible no-argument constructor;
            // if it lacks one, the exception is caught in create and reported through onFailure.
            val args = LotteryEditFragment.FragmentArgs::class.java.newInstance()
            args.editorConfig = LotteryEditorConfig.create(config)
            arguments = args.bundle
        }
    }

    /**
     * Returns at once; the fragment arrives later on the scope's dispatcher.
     */
    fun create(config: TDSLotteryEditFragmentConfig, listener: TDSCallback<Fragment>): TDSCancellableRequest {
        val job = coroutineScope.launch {
            // Errors from building the fragment and from onSuccess itself both reach onFailure.
            try {
                listener.onSuccess(createLotteryEditFragment(config))
            } catch (e: Throwable) {
                listener.onFailure(e)
            }
        }
        // Wraps the launched Job so the pending work is tied to the returned request.
        return TDSCoroutineCancellableRequest(job)
    }
}
