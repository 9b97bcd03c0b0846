package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener

class ChannelViewModel : ViewModel(), TDSChannelListener {

    /**
     * Mirrors the data source's loading flag into _showLoading; it sets value, so it must be
     * called on the main thread.
     */
    private val isLoadingObserver = Observer<Boolean> {
        TDSLog.i(TAG, "messageDataSource.isLoadingViewVisible: $it")
        _showLoading.value = it
    }

}
