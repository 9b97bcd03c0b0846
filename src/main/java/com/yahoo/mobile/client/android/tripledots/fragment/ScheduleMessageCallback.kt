/*
 * Passes a scheduling outcome to the caller's callbacks. On success, progress is set to 100 and
 * then success is reported; a failure goes only to the result callback.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

internal class ScheduleMessageCallback(
    private val progressCallback: ProgressCallback<Unit>?,
    private val resultCallback: TDSCallback<Unit>?
) : TDSCallback<Unit> {

    override fun onSuccess(response: Unit) {
        progressCallback?.onProgressUpdated(100)
        resultCallback?.onSuccess(Unit)
    }

    override fun onFailure(throwable: Throwable) {
        resultCallback?.onFailure(throwable)
    }
}
