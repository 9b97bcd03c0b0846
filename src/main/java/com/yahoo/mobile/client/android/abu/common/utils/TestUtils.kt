/*
 * Detects once per process whether test tooling is on the classpath, by probing for an Espresso
 * class and then a MockK class, and caches the answer; synchronization keeps concurrent first
 * calls from probing twice.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import java.util.concurrent.atomic.AtomicBoolean

object TestUtils {
    private var isRunningTest: AtomicBoolean? = null

    @Synchronized
    fun isRunningTest(): Boolean {
        if (isRunningTest == null) {
            var result = true
            try { // detect if the Espresso libraries is available, eg ESPRESSO IS RUNNING!
                Class.forName("androidx.test.espresso.Espresso")
            } catch (e: ClassNotFoundException) {
                result = try {
                    Class.forName("io.mockk.MockKStubScope")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }
            }
            isRunningTest = AtomicBoolean(result)
        }
        return isRunningTest!!.get()
    }
}
