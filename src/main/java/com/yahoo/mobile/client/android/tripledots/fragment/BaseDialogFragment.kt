package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

/**
 * Base dialog fragment with error capture
 */
@Suppress("LeakingThis")
open class BaseDialogFragment : DialogFragment {

    constructor() : super()

    constructor(@LayoutRes resourceId: Int) : super(resourceId)

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (exception: IllegalStateException) {
            // make sure that we will not crash the app for not being able to show the fragment
            val ft = manager.beginTransaction()
            // Falls back to adding the fragment with state loss allowed, since the normal show
            // throws IllegalStateException once the manager's state is saved.
            ft.add(this, tag)
            ft.commitAllowingStateLoss()

            // The failure is logged instead of rethrown, so the caller does not crash.
            TDSLog.e(TAG, exception.getStackTraceString())
        }
    }

    companion object {
        private const val TAG = "BaseDialogFragment"
    }

}
