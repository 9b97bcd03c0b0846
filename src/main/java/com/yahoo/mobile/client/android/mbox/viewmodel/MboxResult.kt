/*
 * Sealed outcome type where a success holds the API response and a failure holds the thrown error.
 */
package com.yahoo.mobile.client.android.mbox.viewmodel

import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse

sealed class MboxResult {
    class Succeed(val response: MboxApiResponse) : MboxResult()
    class Failed(val error: Throwable) : MboxResult()
}
