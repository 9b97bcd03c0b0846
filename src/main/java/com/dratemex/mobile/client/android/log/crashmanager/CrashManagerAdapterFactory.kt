/*
 * Holds the crash manager adapter for the whole process. It is a no-op until
 * initCrashManagerAdapter picks the crash reporter or the no-op. Callers read CRASHMANAGERADAPTER,
 * which only this object can reassign.
 */
package com.dratemex.mobile.client.android.log.crashmanager

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
object CrashManagerAdapterFactory {
    var CRASHMANAGERADAPTER: CrashManagerAdapter = NoOpCrashManagerAdapter()
        private set
    fun initCrashManagerAdapter(useYCM: Boolean) {
        CRASHMANAGERADAPTER = if (useYCM){
            YCMAdapterImpl()
        } else {
            NoOpCrashManagerAdapter()
        }
    }
}
