/*
 * Keeps requests ordered by priority and, for each event, offers them front to back to the
 * subclass's execute until one accepts, then removes that one. Higher priorities sit nearer the
 * front, and equal priorities keep their arrival order. add and consume run at once on the main
 * thread and otherwise post their work to a main-thread coroutine scope, so the LinkedList is
 * changed only on the main thread.
 */
package com.yahoo.mobile.client.android.abu.core.taskqueue

import android.os.Looper
import com.yahoo.mobile.client.share.logging.Log
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

private const val TAG = "TaskQueue"

abstract class UiTaskQueue<Req: Request> {

    private val scope: CoroutineScope = MainScope()

    private val queue: LinkedList<Req> = LinkedList()

    abstract fun execute(request: Req, event: String): Boolean

    private fun addInternal(req: Req) {
        Log.i(TAG, "add to queue: ${req.id}")
        if (queue.isEmpty()) {
            queue.add(req)
        } else {
            // insert before the first request with a lower priority
            var index = -1
            // With priorities [7, 5, 5], adding a 5 finds no lower entry and is appended, while
            // adding a 6 lands at index 1, before the first 5.
            queue.forEachIndexed { i, cur ->
                if (index == -1 && cur.priority < req.priority) {
                    index = i
                    // This only skips to the next element; the index == -1 check is what keeps the
                    // first match.
                    return@forEachIndexed
                }
            }
            if (index == -1) {
                queue.add(req)
            } else {
                queue.add(index, req)
            }
        }
    }

    private fun consumeInternal(event: String) {
        Log.d(TAG, "request consume by [$event]")
        if (queue.isEmpty()) {
            return
        }

        // only the first request that accepts the event is consumed
        var targetReq: Req? = null
        // Front-to-back order gives higher priorities the first chance; once a match is found, the
        // null check stops execute from being called on later requests.
        queue.forEach { req ->
            if (targetReq == null && execute(req, event)) {
                targetReq = req
                Log.d(TAG, "consumed ${req.id} by [$event]")
                return@forEach
            }
        }
        targetReq?.let {
            // Removal happens after the loop, not during iteration; it deletes the first
            // occurrence of that instance.
            queue.remove(it)
        }
    }

    private fun isMainThread(): Boolean {
        // Threads without a Looper get null from myLooper and count as off the main thread.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    open fun add(req: Req) {
        if (isMainThread()) {
            addInternal(req)
        } else {
            // Off the main thread the insertion is posted, so it has not happened yet when add
            // returns.
            scope.launch {
                addInternal(req)
            }
        }
    }

    fun consume(event: String) {
        if (isMainThread()) {
            consumeInternal(event)
        } else {
            scope.launch {
                consumeInternal(event)
            }
        }
    }

    fun dump() {
        Log.d(TAG, "--- queue --- ")
        queue.forEach { req ->
            Log.d(TAG, "req: ${req.id}, priority: ${req.priority}")
        }
        Log.d(TAG, "--- size: ${queue.size}")
    }
}
