/*
 * Runs submitted tasks one at a time, in submission order, on the wrapped executor. Each queued
 * task starts the next one when it ends.
 */
package com.quatador.mobile.analytics

import java.util.concurrent.Executor
import kotlin.collections.ArrayDeque

class SerialExecutor(private val executor: Executor) : Executor {
  private val taskQueue: ArrayDeque<Runnable> = ArrayDeque()
  private var currentTask // Guarded by "this"
      : Runnable? =
    null

  @Synchronized
  fun drainNext() {
    val nextTask = taskQueue.removeFirstOrNull()
    currentTask = nextTask
    if (nextTask != null) executor.execute(nextTask)
  }

  @Synchronized
  override fun execute(runnableTask: Runnable) {
    // Run the task, then hand over to the next queued one.
    taskQueue.add(
      Runnable {
        try {
          runnableTask.run()
        } finally {
          // Runs in finally so that a throwing task still hands over to the next one; without it
          // the queue would stall.
          drainNext()
        }
      }
    )
    // Starts draining only when idle; a running task picks up this one when it ends.
    if (currentTask == null) {
      drainNext()
    }
  }
}
