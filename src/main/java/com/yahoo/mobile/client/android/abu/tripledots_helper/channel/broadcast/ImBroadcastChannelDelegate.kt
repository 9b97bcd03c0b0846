/*
 * Channel delegate for broadcast channels. It passes image and video download taps and view
 * teardown on to an optional listener, and it starts account login when the channel asks for it.
 * Setting componentProvider makes the delegate observe each view lifecycle of the provider's
 * fragment. With no listener set, download taps and dismissal do nothing.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.channel.broadcast

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.TDSSuperChannelDelegate
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePicker
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.ImDownloadHanlder
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate

class ImBroadcastChannelDelegate(
    context: Context,
    imageFilePicker: FilePicker?,
    videoFilePicker: FilePicker?,
    downloadHanlder: ImDownloadHanlder
) : TDSSuperChannelDelegate(
    context,
    imageFilePicker,
    videoFilePicker,
    downloadHanlder
) {

    /**
     * Sends the URL to the listener instead of calling super.
     */
    override fun onImageDownloadClicked(imageUrl: String) {
        listener?.onDownload(imageUrl)
    }

    override fun onVideoDownloadClicked(videoUrl: String) {
        listener?.onDownload(videoUrl)
    }


    /**
     * The base handling runs first, and then the shared account helper is asked to log in.
     */
    override fun onLoginRequired() {
        super.onLoginRequired()
        AccountHelper.getInstance().requestLogIn()
    }

    /**
     * Set only through setDelegateListener and null until then.
     */
    private var listener: BroadcastDelegateListener? = null

    override var componentProvider: TDSChannelDelegate.ComponentProvider? = null
        set(value) {
            // The value is stored before observing. A null provider clears the field and registers
            // nothing.
            field = value
            // Observe the fragment's view lifecycle so this delegate follows it
            value?.getFragment()?.viewLifecycleOwnerLiveData?.observeForever { viewLifeCycle ->
                viewLifeCycle?.lifecycle?.addObserver(this)
            }
        }


    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setDelegateListener(listener: BroadcastDelegateListener) {
        this.listener = listener
    }

    interface BroadcastDelegateListener {
        fun onDownload(url: String)
        fun onDismiss()
    }

    /**
     * The listener is told to dismiss after the base teardown.
     */
    override fun onFragmentViewDestroyed() {
        super.onFragmentViewDestroyed()
        listener?.onDismiss()
    }
}
