/*
 * Shows a success or failure toast inside a parent view through FujiToastUtils, using either a
 * fixed creator-sending string or a caller message. When a lifecycle owner is given, the toast is
 * deferred until it is resumed; without one it shows at once. The parent must be a ViewGroup, or
 * the cast throws.
 */
package com.yahoo.mobile.client.android.apactv.common.util

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.ToastType

object PostSnackbarUtils {

    /**
     * The last message passed to showNotify; empty until the first call.
     */
    private var prevMessage: String = ""

    fun showPostResult(lifecycleOwner: LifecycleOwner?, parent: View?, isSuccessed: Boolean,
                       callback: Callback? = null) {
        if (parent == null) return

        // launchWhenResumed returns a non-null Job, so the elvis branch runs only when
        // lifecycleOwner is null.
        lifecycleOwner?.lifecycleScope?.launchWhenResumed {
            if (isSuccessed) {
                FujiToastUtils.showMessage(parent.context.getString(R.string.creator_sending_success_text), ToastType.SUCCESS, parent as ViewGroup)
            } else {
                FujiToastUtils.showMessage(parent.context.getString(R.string.creator_sending_fail_text), ToastType.FAIL, parent as ViewGroup)
            }
        } ?: if (isSuccessed) {
            FujiToastUtils.showMessage(parent.context.getString(R.string.creator_sending_success_text), ToastType.SUCCESS, parent as ViewGroup)
        } else {
            FujiToastUtils.showMessage(parent.context.getString(R.string.creator_sending_fail_text), ToastType.FAIL, parent as ViewGroup)
        }
    }

    fun showNotify(lifecycleOwner: LifecycleOwner?, parent: View?, isSuccessed: Boolean, msg: String) {
        if (parent == null) return

        lifecycleOwner?.lifecycleScope?.launchWhenResumed {
            if (isSuccessed) {
                FujiToastUtils.showMessage(msg, ToastType.SUCCESS, parent as ViewGroup)
            } else {
                FujiToastUtils.showMessage(msg, ToastType.FAIL, parent as ViewGroup)
            }
        } ?: if (isSuccessed) {
            FujiToastUtils.showMessage(msg, ToastType.SUCCESS, parent as ViewGroup)
        } else {
            FujiToastUtils.showMessage(msg, ToastType.FAIL, parent as ViewGroup)
        }
        // This is set when the call is made, possibly before a deferred toast has appeared.
        prevMessage = msg
    }

    /**
     * A single-action listener type that callers can pass to showPostResult.
     */
    interface Callback {
        fun onActionClick()
    }
}
