package com.yahoo.mobile.client.android.traffic.utils.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Extension function to show [DialogFragment] by [FragmentManager].
 * Auto catch the potential exception.
 */
@Suppress("TooGenericExceptionCaught")
internal fun AppCompatActivity.showDialogFragmentSafely(dialogFragment: DialogFragment, tag: String?) {
    // Showing on a finishing activity is skipped, so no dialog appears then.
    if (!isFinishing) {
        dialogFragment.showDialogSafely(supportFragmentManager, tag)
    }
}

/**
 * Extension function to show [DialogFragment] with [fragmentManager].
 * Auto catch the potential exception.
 */
@Suppress("TooGenericExceptionCaught")
internal fun DialogFragment.showDialogSafely(fragmentManager: FragmentManager, tag: String?) {
    // A failed show, such as after state is saved, is printed and dropped, so callers cannot tell
    // the dialog did not appear.
    try {
        show(fragmentManager, tag)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
