/*
 * Cancels a scheduled bubble through the internal core service and reports the outcome as a cold
 * Flow. Nothing runs until the flow is collected, and each collection repeats the deletion and
 * emits exactly one Boolean.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class PendingBubblePagerViewModel : ViewModel() {

    companion object {
        private const val TAG = "PendingBubblePagerViewModel"
    }

    /**
     * Fetched once when the view model is created, so every cancel call uses this same instance.
     */
    private val service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService()

    fun cancelScheduledBubble(bubble: ScheduledBubble): Flow<Boolean> = flow {
        val success = try {
            /**
             * Cancel the entire [ScheduledBubble] by collecting the ids of all its scheduled
             * messages.
             */
            val scheduledMessageIds = bubble.messages().mapNotNull { message ->
                message.messageId
            }.ifEmpty {
                // Fallback to the messageId of the bubble if the above logic can't fetch
                // any available messageIds
                listOf(bubble.message.messageId)
            }
            // All ids go in one call, so any failure reports false for the whole bubble.
            service.deleteScheduleMessage(scheduledMessageIds)
            true
        } catch (cancellation: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as a
            // failed delete.
            throw cancellation
        } catch (throwable: Throwable) {
            // Any other error is logged with its stack trace and becomes false, so the collector
            // never receives an exception.
            TDSLog.e(TAG, throwable.getStackTraceString())
            false
        }
        emit(success)
    }
}
