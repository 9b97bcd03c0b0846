/*
 * Receives the dialog built by a search fragment factory and shows it in the channel fragment's
 * child fragment manager under the tag "SearchFragment".
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

import java.lang.ref.WeakReference

internal class ChannelSearchFragmentCallback(private val fragment: ChannelFragment) :
    TDSCallback<DialogFragment> {

    override fun onSuccess(response: DialogFragment) {
        // Only a SearchFragment is remembered, held through a weak reference; any other dialog is
        // still shown.
        if (response is SearchFragment) {
            fragment.searchFragmentRef = WeakReference(response)
        }
        response.show(fragment.childFragmentManager, "SearchFragment")
    }

    override fun onFailure(throwable: Throwable) {
        // On failure the error is only logged and no dialog appears.
        TDSLog.e("ChannelFragment", "TDSSearchFragmentFactory create fail")
    }
}
