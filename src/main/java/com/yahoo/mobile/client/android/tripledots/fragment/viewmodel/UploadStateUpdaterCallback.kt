/*
 * Implements TDSCallback<Uri> with empty bodies, so callers can pass a callback that ignores both
 * outcomes.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

internal class UploadStateUpdaterCallback : TDSCallback<Uri> {
    override fun onSuccess(response: Uri) {
        // Empty
    }

    override fun onFailure(throwable: Throwable) {
        // Empty
    }
}
