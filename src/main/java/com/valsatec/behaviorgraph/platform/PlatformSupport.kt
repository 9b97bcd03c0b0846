/*
 * Abstracts the clock and main-thread check behind a shared lateinit instance; reading it before
 * it is assigned throws.
 */
package com.valsatec.behaviorgraph.platform

@BehaviorGraphInternalApi
interface PlatformSupport {
    fun getCurrentTimeMillis(): Long
    fun isMainThread(): Boolean
    fun now(): Long {
        return getCurrentTimeMillis()
    }

    @BehaviorGraphInternalApi
    companion object {
        lateinit var platformSupport: PlatformSupport
    }
}
