/*
 * Passes a Dryrun result on to a caller's points callback. notify reports either a success with
 * the experience points or a failure. success() requires both isSuccess and MemberShip.tosAgreee,
 * so a successful fetch is still reported as a failure while tosAgreee is false.
 */
package com.yahoo.mobile.client.android.abu.membership

import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.membership.model.Dryrun

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * With a null callback nothing is launched. On failure the callback gets error, or a
 * RuntimeException built from errorMsg when error is null.
 */
fun Result<Dryrun>.notify(pointCallback: ((Result<Int>) -> Unit)? = null) {
    pointCallback?.let {
        // Each call starts a new MainScope, so the callback runs on the main thread, and
        // exceptions go to defaultCoroutineExceptionHandler.
        MainScope().launch(defaultCoroutineExceptionHandler()) {
            if (success()) {
                pointCallback(
                        Result.createSuccessResult("DryrunFetcher",
                                data!!.experiencePoint)
                )
            } else {
                pointCallback(
                        Result.createFailureResult("DryrunFetcher",
                                error ?: RuntimeException(errorMsg))
                )
            }
        }
    }
}

fun Result<Dryrun>.success(): Boolean = isSuccess && MemberShip.tosAgreee
