/*
 * Carries a local notification request through WorkManager. createInputData flattens a
 * LocalNotificationRequest into a Data bundle, and doWork rebuilds it from inputData on the IO
 * dispatcher, then maps execute's boolean to a work result. Both directions rely on the same
 * private keys, so only this companion writes and reads them.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.local

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalNotificationWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_TITLE = "title"
        private const val KEY_DESC = "desc"
        private const val KEY_TOPIC_ID = "topicId"
        private const val KEY_DEEPLINK = "deeplink"
        private const val KEY_PRIVATE_ID = "private_id"

        fun createInputData(request: LocalNotificationRequest): Data {
            return Data.Builder()
                .putString(KEY_ID, request.reqId)
                .putString(KEY_TITLE, request.msgTxt)
                .putString(KEY_DESC, request.msgDesc)
                .putString(KEY_TOPIC_ID, request.msgTopic)
                .putString(KEY_DEEPLINK, request.deeplink)
                .putInt(KEY_PRIVATE_ID, request.privateId)
                .build()
        }

        /**
         * Returns null when id, title, topic or deeplink is missing; a missing description becomes
         * "". -1 is the default for a missing private_id, so a request whose privateId really is
         * -1 also comes back as null.
         */
        fun Data.toLocalNotificationRequest(): LocalNotificationRequest? {
            val msgId = this.getString(KEY_ID) ?: return null
            val msgTxt = this.getString(KEY_TITLE) ?: return null
            val desc = this.getString(KEY_DESC) ?: ""
            val topicId = this.getString(KEY_TOPIC_ID) ?: return null
            val deeplink = this.getString(KEY_DEEPLINK) ?: return null
            val privateId = this.getInt(KEY_PRIVATE_ID, -1)
            return privateId.takeUnless { it == -1 }?.let {
                LocalNotificationRequest(
                    reqId = msgId,
                    msgTxt = msgTxt,
                    msgDesc = desc,
                    msgTopic = topicId,
                    deeplink = deeplink,
                    privateId = it
                )
            }
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Incomplete input ends the work with failure rather than retry, and so does execute
        // returning false.
        val request = inputData.toLocalNotificationRequest() ?: return@withContext Result.failure()
        when (request.execute(applicationContext)){
            true -> return@withContext Result.success()
            false -> return@withContext Result.failure()
        }
    }


}
