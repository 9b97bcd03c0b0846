/*
 * Callback that sends a failure to the fragment's error handling and, on success, shows the
 * returned dialog in the fragment's child fragment manager under the tag NOTIFY_WINNER.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

class NotifyWinnerCallback(private val fragment: ChannelFragment) :
    TDSCallback<DialogFragment> {
    override fun onFailure(throwable: Throwable) {
        fragment.onErrorOccurred(throwable)
    }

    override fun onSuccess(response: DialogFragment) {
        response.show(fragment.childFragmentManager, "NOTIFY_WINNER")
    }
}
