package com.yahoo.mobile.client.android.tripledots.delegation

import android.view.ViewGroup
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType

/**
 * Delegate to decide display of a toast which serves the following purposes:
 * - Replace any existing Toasts in the SDK
 * - Display standard toast both for client-side or server-side APIs outside the SDK
 */
interface TDSToastDelegate {
    /**
     * Show Toast, Snackbar or custom UI with the given [type] and [message].
     * This can be used by either clients or the SDK, e.g. clients use it for toasts outside the SDK
     * scope and the SDK uses it to replace the default toasts it shows.
     *
     * @param type see [TDSToastType]
     * @param message the message you want to show
     * @param parent the parent View, which can be used by a Snackbar or other implementation
     * @param action if non null, the action offered with the toast
     *
     */
    fun showToast(
        type: TDSToastType,
        message: String,
        parent: ViewGroup? = null,
        action: TDSToastAction? = null,
    )
}
