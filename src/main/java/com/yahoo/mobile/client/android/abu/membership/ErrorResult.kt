/*
 * A failed Result that also carries the action type and the Phase where the failure happened; its
 * data is always null and its name is DryrunFetcher.
 */
package com.yahoo.mobile.client.android.abu.membership

import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.model.Dryrun

class ErrorResult(val actionType: String,
                  phase: Phase,
                  isSuccess: Boolean,
                  error: Throwable?,
                  errorMsg: String?)
    : Result<Dryrun>("DryrunFetcher", isSuccess, null, error, errorMsg){
    val phase = phase
}
