/*
 * A chat channel delegate built on TDSSuperChannelDelegate that gives the channel header a fixed
 * chatroom title. It hands image and video download clicks, and the end of the fragment's view, to
 * an optional listener. Events are relayed only after setDelegateListener has been called; before
 * that they are dropped. Setting componentProvider attaches this delegate as an observer to the
 * provider fragment's view lifecycles.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.channel.single

import android.content.Context
import android.text.SpannableString
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.tripledots_helper.R
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.TDSSuperChannelDelegate
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePicker
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.ImDownloadHanlder
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class ImSingleChannelDelegate(
    context: Context,
    imageFilePicker: FilePicker?,
    videoFilePicker: FilePicker?,
    downloadHanlder: ImDownloadHanlder,
) : TDSSuperChannelDelegate(
    context,
    imageFilePicker,
    videoFilePicker,
    downloadHanlder,
) {
    /**
     * Null until setDelegateListener runs, so each forwarding call below does nothing before then.
     */
    private var listener: SingleDelegateListener? = null

    override var componentProvider: TDSChannelDelegate.ComponentProvider? = null
        set(value) {
            field = value
            // Register this delegate on every view lifecycle of the hosting fragment
            value?.getFragment()?.viewLifecycleOwnerLiveData?.observeForever {
                it?.lifecycle?.addObserver(this)
            }
        }

    override fun getChannelHeaderConfig(callback: TDSCallback<TDSChannelHeaderDelegateConfig>): TDSCancellableRequest {
        // The header config is built inside a main-scope coroutine, so the callback runs on the
        // main dispatcher; the launched job is wrapped as the returned request.
        val job = MainScope().launch {
            val config = TDSChannelHeaderDelegateConfig(
                SpannableString.valueOf(context.getString(R.string.tripledots_im_chatroom)),
            )
            callback.onSuccess(config)
        }
        return TDSCoroutineCancellableRequest(job)
    }

    override fun onFragmentViewDestroyed() {
        // The parent's teardown runs first, and only then is the listener told to dismiss.
        super.onFragmentViewDestroyed()
        listener?.onDismiss()
    }

    override fun onImageDownloadClicked(imageUrl: String) {
        // Image and video downloads share onDownload, so the listener receives only the URL and
        // not the media kind.
        listener?.onDownload(imageUrl)
    }

    override fun onVideoDownloadClicked(videoUrl: String) {
        listener?.onDownload(videoUrl)
    }

    fun setDelegateListener(listener: SingleDelegateListener) {
        this.listener = listener
    }

    interface SingleDelegateListener {
        fun onDismiss()

        fun onDownload(url: String)
    }
}
