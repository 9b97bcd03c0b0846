/*
 * Receives the asynchronously created search dialog. On success it is shown in the channel list
 * fragment's child fragment manager under the tag "SearchFragment"; a failure is only logged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

internal class SearchFragmentCallback(private val fragment: ChannelListFragment) : TDSCallback<DialogFragment> {
    override fun onFailure(throwable: Throwable) {
        TDSLog.e("ChannelListFragment", "TDSSearchFragmentFactory create fail")
    }

    override fun onSuccess(response: DialogFragment) {
        response.show(fragment.childFragmentManager, "SearchFragment")
    }
}
