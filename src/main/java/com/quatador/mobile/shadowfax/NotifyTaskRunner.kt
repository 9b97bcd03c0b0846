package com.quatador.mobile.shadowfax

import java.util.concurrent.ExecutorService

/**
 * Runs a notification's background work (the icon download) on a pool and hands the result on.
 */
class NotifyTaskRunner {
    interface PostNotification<R> {
        fun onReady(result: R?)
    }

    fun asyncRun(executor: ExecutorService, task: PostNotificationTask) {
        executor.execute(task)
    }
}
