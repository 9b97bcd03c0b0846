/*
 * Carries the outcome of an mbox API call: the response or the thrown error.
 */
package com.yahoo.mobile.client.android.mbox.compose.viewmodel

import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse

internal sealed class MboxResult {
    class Succeed(val response: MboxApiResponse) : MboxResult()
    class Failed(val error: Throwable) : MboxResult()
}
