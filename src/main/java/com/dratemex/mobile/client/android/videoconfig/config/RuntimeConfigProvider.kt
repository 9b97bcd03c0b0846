package com.dratemex.mobile.client.android.videoconfig.config

import com.dratemex.mobile.client.android.InternalApi

/**
 * These values can be set at runtime and then later retrieved on demand
 */

@InternalApi
class RuntimeConfigProvider(var isYCrashManagerEnabled: Boolean? = null, var topLevelExceptionBeQuietSeconds: Int? = null) {
    /**
     * A null runtime value means "not set", so the caller's default applies.
     */
    fun getFinalYCrashManagerEnabled(defaultValue: Boolean) = isYCrashManagerEnabled ?: defaultValue
    
    @InternalApi
    companion object {
        /**
         * A shared mutable instance; reset() swaps in a fresh one rather than clearing fields, so
         * references taken earlier keep their old values.
         */
        var instance = RuntimeConfigProvider(null, null)
        
        fun reset() {
            instance = RuntimeConfigProvider(null, null)
        }
    }
}
