package com.dratemex.mobile.client.android.comscore

import com.dratemex.mobile.client.android.InternalApi

/**
 * Implementations receive the throwable to report and are expected to log it rather than rethrow.
 */
@InternalApi
interface SnoopyEmitter {
    /** Logs the given throwable as a Snoopy warning */
    fun logSnoopyWarning(e: Throwable)
}
