/*
 * Stress-runs an action from many threads: jobsCount coroutines on a fixed thread pool each call
 * it repeatTimesPerJob times (30 × 250 = 7500 calls by default), pausing 3 to 9 ms before each
 * call.
 */
package com.yahoo.mobile.client.android.testutil

import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext

suspend fun CoroutineScope.executeOnMultiThread(
    threadPoolSize: Int = 5,
    threadPoolName: String = "ThreadPool",
    jobsCount: Int = 30,
    repeatTimesPerJob: Int = 250,
    action: (jobIndex: Int, repeatedIndex: Int) -> Unit
) {
    val context = newFixedThreadPoolContext(threadPoolSize, threadPoolName)
    val rangeGeneratorSeed = Random
    val jobs: MutableList<Job> = mutableListOf()
    repeat(jobsCount) { jobIndex ->
        jobs.add(launch(context) {
            repeat(repeatTimesPerJob) { repeatedIndex ->
                delay(rangeGeneratorSeed.nextLong(3, 10))
                action(jobIndex, repeatedIndex)
            }
        })
    }
    try {
        for(job in jobs) {
            job.join()
        }
    } finally {
        // The pool is closed in finally so its threads are freed even if a join is cancelled.
        context.close()
    }
}
