/*
 * Turns errors from chat requests into feedback on one fragment: a toast, a connection snackbar,
 * or nothing. A custom handler is asked first, and the default handling runs only if it returns
 * false. The fragment and the snackbar presenter are held weakly, so a cleared fragment makes
 * onError do nothing, and a cleared presenter only skips the snackbar check. onError returns true
 * on every path. Errors that carry an error code show a toast and return early, before telemetry
 * and stack-trace logging.
 */
package com.yahoo.mobile.client.android.tripledots.listener

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelListFragment
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelPagerFragment
import com.yahoo.mobile.client.android.tripledots.fragment.PendingBubbleListFragment
import com.yahoo.mobile.client.android.tripledots.manager.ConnectionSnackbarPresenter
import com.yahoo.mobile.client.android.tripledots.model.firstError
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.isViewFullyVisible
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

/**
 * Default error handler that first invokes the custom error handler. If it returns false,
 * will check if a connection snackbar should be displayed
 * else default error message is displayed as a toast.
 */
internal class DefaultErrorHandler(
    private val customErrorHandler: TDSErrorHandler,
    private val connectionSnackbarPresenterRef: WeakReference<ConnectionSnackbarPresenter>,
    private val telemetryTracker: TelemetryTracker,
    private val fragmentRef: WeakReference<Fragment>
) : TDSErrorHandler {

    companion object {
        private val TAG = DefaultErrorHandler::class.java.simpleName
    }

    override fun onError(error: Throwable): Boolean {
        val fragment = fragmentRef.get() ?: return true
        val connectionSnackbarPresenter = connectionSnackbarPresenterRef.get()
        // These three list fragments count as visible even when their view is not fully on screen;
        // any other fragment must be fully visible before anything is shown.
        val fragmentVisible = fragment.view.isViewFullyVisible() || fragment is ChannelListFragment || fragment is ChannelPagerFragment || fragment is PendingBubbleListFragment
        // Cancellations are dropped first. Because of && short-circuiting, the custom handler is
        // reached only when the fragment is visible and no snackbar is shown or queued.
        if (error is CancellationException) {
            return true
        } else if (fragmentVisible &&
            (connectionSnackbarPresenter == null || !connectionSnackbarPresenter.isSnackbarShownOrQueued()) &&
            !customErrorHandler.onError(error)
        ) {
            val tdsError = error.firstError
            val errorCode = tdsError?.errorCode
            val type = (error as? TDSRequestException)?.type
            // For example, a request exception whose type has track code X gives the default text
            // followed by " (X)"; with no type, or a null track code, the default error code is
            // appended instead.
            var errMsg = string(R.string.tds_error_message_default) + " (" + ((type?.trackCode ?: TDSErrorCode.TDS_DEFAULT_ERROR.code)) + ")"
            if (errorCode != null) {
                val errorDetails = tdsError?.detail
                // Bad-word errors with at least one detail put the first detail's invalid value
                // into the bad-word string. Otherwise the code's own message wins over the server
                // message, and the default text stays if both are blank.
                if (errorCode === TDSErrorCode.IM_MESSAGE_CONTAIN_BADWORD && errorDetails != null && errorDetails.isNotEmpty()) {
                    errMsg = string(R.string.tds_bad_word_text, errorDetails[0].invalidValue ?: "")
                } else {
                    if (!errorCode.message.isNullOrBlank()) {
                        errMsg = errorCode.message
                    } else if (!(tdsError?.message.isNullOrBlank())) {
                        errMsg = tdsError?.message.orEmpty()
                    }
                }
                showToast(TDSToastType.ERROR, errMsg)
                // This early return skips telemetry and logging for errors that carry a code.
                return true
            }

            // With no error code, network-unavailable and cancellation show nothing, and
            // service-unavailable and unknown show the snackbar. Any other case shows the default
            // toast, including non-request exceptions, whose type is null.
            if (type == TDSRequestException.Type.NetworkUnavailable || type == TDSRequestException.Type.Cancellation) {
                // no-op
            } else if (type == TDSRequestException.Type.ServiceUnavailable || type == TDSRequestException.Type.Unknown
            ) {
                // Service related error, display connection error
                TDSLog.e(TAG, "show connection snackbar since error: $tdsError")
                connectionSnackbarPresenter?.show(fragment.view)
            } else {
                showToast(TDSToastType.ERROR, errMsg)
            }
            telemetryTracker.logEvent(error)
            TDSLog.e(TAG, error.stackTraceString)
        }
        return true
    }

    /**
     * Displays the provided message in a toast.
     */
    private fun showToast(type: TDSToastType, message: String) {
        if (TDSEnvironment.isRelease && message.contains(TDSErrorCode.TDS_DEFAULT_ERROR.code)) return
        fragmentRef.get()?.let { fragment ->
            TDSEnvironment.showToast(type, message, fragment.view as? ViewGroup)
        }
    }
}
