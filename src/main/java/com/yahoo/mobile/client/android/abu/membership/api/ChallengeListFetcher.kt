/*
 * Background task that loads the challenge list and converts each entry into the caller's type.
 * doInBackground blocks its worker thread on the suspending getChallengeTask call and maps each
 * Challenge through transformer. It wraps the list as a success result, which CallbackTask
 * delivers to callback.
 */
package com.yahoo.mobile.client.android.abu.membership.api

import androidx.annotation.IntDef

import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import kotlinx.coroutines.runBlocking

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class ChallengeListFetcher<T>(
    val page: Int,
    val transformer: (Int, Challenge) -> T,
    callback: Callback<List<T?>>
) : CallbackTask<List<T?>>("ChallengeListFetcher", callback) {
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(PAGE_TPYE_TASK_LIST, PAGE_TYPE_PROMOTE)
    annotation class TaskPage

    companion object {
        @TaskPage
        const val PAGE_TPYE_TASK_LIST = 0

        @TaskPage
        const val PAGE_TYPE_PROMOTE = 1
    }

    override fun doInBackground(): Result<List<T?>> {
        // transformer gets the zero-based position first, so the third challenge is passed as (2,
        // challenge).
        val challengeList = runBlocking { MemberShipAPIClient.getChallengeTask() }
            .mapIndexed(transformer)

        return resultSuccess(challengeList)
    }
}
