/*
 * Creates the C2C profile dialog for a user, either directly for internal callers or
 * asynchronously through a coroutine that reports to a callback. create launches a job in the
 * factory's scope and builds the fragment with the user id in its arguments and the delegate
 * attached. It then returns a handle that can cancel the job.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.delegation.TDSC2cProfileDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.C2cProfileDialogFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The default scope uses the main dispatcher, with the handler from Constants added.
 */
class TDSC2cProfileFragmentFactory(
        private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler
) {

    internal fun createC2cProfileDialogFragment(
            imUserId: String?,
            delegate: TDSC2cProfileDelegate
    ): C2cProfileDialogFragment {
        // The delegate is assigned as a property; only the user id goes into the bundle.
        return C2cProfileDialogFragment().apply {
            arguments = C2cProfileDialogFragment.FragmentArgs::class.java.newInstance().apply {
                this.imUserId = imUserId
            }.bundle
            c2cProfileDelegate = delegate
        }
    }
    /**
     * @param imUserId The target user's id to load the profile dialog
     * @param listener Callback receiving the created dialog fragment or the failure
     *
     * @return TDSCancellableRequest, you can cancel this request at any time.
     * */
    fun create(
            imUserId: String,
            c2cProfileDelegate: TDSC2cProfileDelegate,
            listener: TDSCallback<DialogFragment>
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            try {
                val fragment = createC2cProfileDialogFragment(imUserId, c2cProfileDelegate)
                listener.onSuccess(fragment)
            } catch (throwable: Throwable) {
                listener.onFailure(throwable)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }
}
