/*
 * Holds the outcome of loading a message: either the loaded TDSMessage or the thrown error.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

sealed class LoadMessageResult {
    class Succeed(
        val message: TDSMessage
    ) : LoadMessageResult()

    class Failed(
        val error: Throwable
    ) : LoadMessageResult()
}
