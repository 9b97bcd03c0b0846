/*
 * Routes chat-channel events from the superclass to one host listener: a view-destroyed event
 * becomes onDismiss after the superclass handles it, and image and video download clicks both
 * become onDownload with the URL. Setting componentProvider registers this delegate as a lifecycle
 * observer on each view lifecycle that the provided fragment emits. Until setDelegateListener is
 * called, dismiss and download events are dropped.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.channel.group

import android.content.Context
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.TDSSuperChannelDelegate
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePicker
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.ImDownloadHanlder
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate

class ImGroupChannelDelegate(
    context: Context,
    imageFilePicker: FilePicker?,
    videoFilePicker: FilePicker?,
    downloadHanlder: ImDownloadHanlder
) : TDSSuperChannelDelegate(context, imageFilePicker, videoFilePicker, downloadHanlder) {

    interface GroupDelegateListener {

        fun onDismiss()
        fun onDownload(url:String)
    }

    private var listener: GroupDelegateListener? = null
    fun setDelegateListener(listener: GroupDelegateListener) {
        this.listener = listener
    }

    override var componentProvider: TDSChannelDelegate.ComponentProvider? = null
        set(value) {
            field = value
            // Observe the fragment's view lifecycle so this delegate receives its lifecycle events
            value?.getFragment()?.viewLifecycleOwnerLiveData?.observeForever {
                it?.lifecycle?.addObserver(this)
            }
        }

    override fun onFragmentViewDestroyed() {
        super.onFragmentViewDestroyed()
        listener?.onDismiss()
    }

    override fun onImageDownloadClicked(imageUrl: String) {
        listener?.onDownload(imageUrl)
    }

    /**
     * Videos share the image download callback, so the listener cannot tell the two kinds of URL
     * apart.
     */
    override fun onVideoDownloadClicked(videoUrl: String) {
        listener?.onDownload(videoUrl)
    }
}
