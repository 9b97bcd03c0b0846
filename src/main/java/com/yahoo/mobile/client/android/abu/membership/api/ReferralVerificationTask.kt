/*
 * Checks a referral code against the membership API on the CallbackTask background thread and
 * returns the response as a successful result.
 */
package com.yahoo.mobile.client.android.abu.membership.api

import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import kotlinx.coroutines.runBlocking
import com.yahoo.mobile.client.android.abu.membership.model.ReferralVerifyResult

internal class ReferralVerificationTask(
    val refferalCode: String,
    callback: Callback<ReferralVerifyResult>
) : CallbackTask<ReferralVerifyResult>(TAG, callback) {

    companion object {
        const val TAG = "ReferralVerificationTask"
    }

    @Throws(Exception::class)
    override fun doInBackground(): Result<ReferralVerifyResult> {
        val verificationResponse = runBlocking { MemberShipAPIClient.verifyReferralCode(refferalCode) }
        return resultSuccess(verificationResponse)
    }
}
