package com.yahoo.mobile.client.android.abu.tripledots_helper

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketException

/**
 * Default RxAndroid error consumer that handles known errors on hyper IM level.
 * Ignores network and interruption errors and logs the rest.
 */
object RxDefaultErrorConsumer : Consumer<Throwable> {

    private const val TAG = "RxDefaultErrorConsumer"

    // Figure out a better way to handle the errors if really needed
    override fun accept(throwable: Throwable?) {
        // Errors that Rx could not deliver come wrapped, so the cause is unwrapped before it is
        // classified.
        val unitError = when (throwable) {
            is UndeliverableException -> throwable.cause
            else -> throwable
        }
        // SocketException and InterruptedIOException are subclasses of IOException, so the first
        // branch already catches them and the next two never run.
        when (unitError) {
            is IOException -> {
                // fine, irrelevant network problem or API that throws on cancellation
                return
            }
            is SocketException -> {
                // fine, irrelevant network problem or API that throws on cancellation
                return
            }
            is InterruptedIOException -> {
                // fine, some blocking code was interrupted by a dispose call
                return
            }
            is IllegalStateException, is NullPointerException, is IllegalArgumentException -> {
                // that's likely a bug in the application
                Log.e(TAG, unitError.toString())
            }
            else -> {
                // Every other error is only logged; nothing is rethrown, so it never reaches the
                // thread's default handler.
                Log.e(TAG, unitError.toString())
            }
        }
    }
}
