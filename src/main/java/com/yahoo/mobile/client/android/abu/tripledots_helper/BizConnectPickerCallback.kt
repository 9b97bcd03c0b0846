/*
 * Bridges a TDSCallback into a coroutine: on success it shows the returned bottom sheet through
 * the given FragmentManager, then resumes the suspended caller with that sheet.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BizConnectPickerCallback(
    private val fragmentManager: FragmentManager,
    private val continuation: Continuation<BottomSheetDialogFragment>
) : TDSCallback<BottomSheetDialogFragment> {
    override fun onSuccess(response: BottomSheetDialogFragment) {
        response.show(fragmentManager, "BizConnectPickerFragment")
        // A continuation may be resumed only once, so a second onSuccess call would throw
        // IllegalStateException.
        continuation.resume(response)
    }

    override fun onFailure(throwable: Throwable) {
        // Failures are ignored.
    }
}
