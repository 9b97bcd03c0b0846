package com.quatador.mobile.privacy

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object PrivacyThreadManager {

    /**
     * A shared executor that runs consent checks one at a time on a single thread.
     * @return a single thread executor
     */
    val consentCheckThreadExecutor: ExecutorService
        get() = consentCheckThreadExecutorLazy.value

    /**
     * Created on first use; a single thread makes queued consent checks run strictly in submission
     * order.
     */
    private val consentCheckThreadExecutorLazy: Lazy<ExecutorService> = lazy { Executors.newSingleThreadExecutor() }
}
