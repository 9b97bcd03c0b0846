package com.yahoo.mobile.client.android.abu.tripledots_helper

import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

class BizConnectPickerCallback(
    private val fragmentManager: FragmentManager
) : TDSCallback<BottomSheetDialogFragment> {
    override fun onSuccess(response: BottomSheetDialogFragment) {
        // The fragment is shown under the tag "BizConnectPickerFragment", which lets the fragment
        // manager find it again by that name.
        response.show(fragmentManager, "BizConnectPickerFragment")
    }

    override fun onFailure(throwable: Throwable) {
        // Failures are ignored.
    }
}
