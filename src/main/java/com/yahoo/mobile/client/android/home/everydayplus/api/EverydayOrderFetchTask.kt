/*
 * Reduces each fetched card to an EverydayCardItem holding its id, preference id, name and label,
 * and delivers that list through its callback. Unlike EverydayDataFetchTask, it passes false as
 * the second argument to getEverydayCardList. It also keeps every card, because its own mapping
 * never returns null.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import android.location.Location
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayCard
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayCardItem
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

internal class EverydayOrderFetchTask(
    callback: Callback<List<EverydayCardItem>>,
    val location: Location? = null
) :
    CallbackTask<List<EverydayCardItem>>(TAG, callback) {
    var cardList : List<EverydayCard>
    /**
     * The latch is created once per task with a count of one, so only the first doInBackground
     * actually waits. On a later run, await returns at once.
     */
    val latch = CountDownLatch(1)


    init {
        cardList = emptyList()
    }


    override fun doInBackground():
            Result<List<EverydayCardItem>> {
        // The fetch runs on a separate thread while this thread blocks on the latch. A failed
        // fetch or an interrupted wait is thrown on, so the task reports a failure.
        var error: Throwable? = null
        Executors.newCachedThreadPool().apply {
            execute {
                try {
                    cardList = EverydayApiClient.getEverydayCardList(location, false)
                } catch (e: Throwable) {
                    error = e
                } finally {
                    latch.countDown()
                }
            }
            try {
                latch.await()
            } catch (e : InterruptedException) {
                // Catching InterruptedException clears the interrupt flag, so it is restored here
                // for code further up to see.
                Thread.currentThread().interrupt()
                error = e
            }
            shutdown()
        }
        // The pool thread writes error and cardList before countDown. Returning from await makes
        // those writes visible on this thread.
        error?.let { throw it }
        val viewModelList = cardList.mapNotNull {
            it.toViewModel()
        }
        return resultSuccess(viewModelList)
    }


    companion object {
        private const val TAG: String = "EverydayOrderFetchTask"
    }

    /**
     * A null displayName or label becomes an empty string. This overload takes no settings list.
     */
    private fun EverydayCard.toViewModel():
            EverydayCardItem {
        return EverydayCardItem(
            id = id,
            userPreferenceId = userPreferenceId,
            name = displayName.orEmpty(),
            label = label.orEmpty()
        )
    }
}
