/*
 * Describes a data source for assist suggestions. isEnabled says whether it applies to a request.
 * load returns a cancellable handle and reports back through OnCompleteListener, with onSuccess
 * giving the request and result, or onFailed giving the error.
 */
package com.yahoo.mobile.client.android.monocle.assist

import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest

abstract class MNCAssistDataSource {
    abstract fun isEnabled(request: MNCAssistRequest): Boolean

    abstract fun load(
        request: MNCAssistRequest,
        listener: OnCompleteListener,
    ): MNCCancellableRequest

    interface OnCompleteListener {
        fun onSuccess(request: MNCAssistRequest, result: MNCAssistResult)
        fun onFailed(error: Throwable)
    }
}
