package com.yahoo.mobile.client.android.abu.common.taskqueue

import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.share.logging.Log
import java.util.LinkedList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

/**
 * A generic task queue abstraction that supports priority-based execution, lifecycle-aware consumption,
 * and UI thread safety. This class is designed for managing tasks that are triggered by UI events
 * and may depend on Android [Activity] lifecycle or foreground state.
 *
 * Subclasses define how tasks are executed by overriding [execute], allowing customized
 * behavior.
 *
 * Tasks can be safely added and consumed from either the main (UI) thread or background threads,
 * and internal synchronization is maintained via coroutine dispatchers.
 *
 * @param Req The request type that extends [Request].
 * @param tag Logging tag used to identify the queue in logs.
 */
abstract class UiTaskQueue<Req : Request>(private val tag: String) {
    private val scope = MainScope()

    @VisibleForTesting
    @TestOnly
    val queue = LinkedList<Req>()

    /**
     * Executes the given request.
     *
     * This method is running on main thread.
     * You are responsible to call [onResult] to complete the callback.
     */
    abstract fun execute(request: Req, event: String, onResult: (Boolean) -> Unit)

    private val isMainThread: Boolean
        get() = Looper.getMainLooper() == Looper.myLooper()

    /**
     * Adds a new task to the queue. Tasks are ordered by ascending [Request.priority] value,
     * and a new task is placed after existing tasks with an equal value.
     *
     * @param req The request to be added.
     */
    fun add(req: Req) {
        if (isMainThread) {
            addInternal(req)
        } else {
            // Off the main thread the add is posted to the main scope, so the queue is changed
            // only on the main thread and the request is not yet present when add returns.
            scope.launch { addInternal(req) }
        }
    }

    private fun addInternal(req: Req) {
        Log.d(tag, "add to queue: ${req.id}")
        // Inserting before the first strictly larger priority keeps equal priorities in arrival
        // order, e.g. adding 5 to [3, 5, 7] gives [3, 5, 5(new), 7].
        val idx = queue.indexOfFirst { req.priority < it.priority }
        if (idx == -1) {
            queue.add(req)
        } else {
            queue.add(idx, req)
        }
    }

    /**
     * Consumes and executes tasks from the front of the queue.
     *
     * This method allows external triggers (such as UI lifecycle or user events) to
     * advance the queue. It can be safely called from the main thread or background threads.
     *
     * @param event A string indicating the source or reason for consuming the queue.
     */
    fun consume(event: String) {
        if (isMainThread) {
            consumeInternal(event)
        } else {
            scope.launch { consumeInternal(event) }
        }
    }

    /**
     * Consume the request with the event only when request id match id.
     *
     * @param event A string indicating the source or reason for consuming the queue.
     * @param id A string indicating the request id to match the request.
     */
    fun consumeId(event: String, id: String) {
        // This emptiness check reads the queue only on the main thread; off it, the queue is
        // read after the switch to the main thread.
        if (isMainThread && queue.isEmpty()) {
            return
        }

        if (isMainThread) {
            consumeById(id, event)
        } else {
            scope.launch { consumeById(id, event) }
        }
    }

    private fun consumeById(id: String, event: String) {
        val target = queue.firstOrNull { it.id == id } ?: return
        // The request stays queued on false, so a later consume may run it again.
        execute(target, event) { success ->
            if (success) {
                queue.remove(target)
            }
        }
    }

    private fun consumeInternal(event: String) {
        if (queue.isEmpty()) {
            return
        }

        scope.launch {
            // The loop walks a snapshot, so a request added or removed during an await neither
            // joins nor breaks this pass; the live queue is only changed by remove.
            val list = LinkedList(queue) // Clone from queue

            for (req in list) {
                val result = CompletableDeferred<Boolean>()
                execute(req, event) { result.complete(it) }
                runCatching { result.await() }
                    .onSuccess { success ->
                        if (success) {
                            queue.remove(req)
                            return@launch
                        }
                    }
            }
        }
    }

    /**
     * Prints the current contents of the queue to the log, including each task's ID and priority.
     *
     * Useful for debugging or inspecting the current state of the queue.
     */
    fun dump() {
        Log.d(tag, "--- queue --- ")
        for (req in queue) {
            Log.d(tag, "req: ${req.id}, priority: ${req.priority}")
        }
        Log.d(tag, "--- size: ${queue.size}")
    }

    /**
     * Returns the request at the specified index, or null if out of bounds.
     */
    fun getOrNull(index: Int): Req? = queue.getOrNull(index)

    /**
     * Returns the number of requests in the queue.
     */
    fun size() = queue.size

    /**
     * Returns the request at the front of the queue, or null if the queue is empty.
     */
    fun peek(): Req? = queue.peek()
}
