package com.yahoo.mobile.client.android.monocle.plugin

import java.util.ServiceLoader

/**
 * Returns a [MissingFeebeeRuntime] if [IMNCFeebeeRuntimeFactory] is not found or fails to create a runtime.
 */
internal object MNCFeebeeRuntimeLoader {
    fun loadService(): IMNCFeebeeRuntime {
        return ServiceLoader.load(
            IMNCFeebeeRuntimeFactory::class.java,
            IMNCFeebeeRuntimeFactory::class.java.getClassLoader()
        ).toList().run {
            try {
                // Only the first provider found is used; any others are ignored.
                firstOrNull()?.create()
            } catch (t: Throwable) {
                MissingFeebeeRuntime(t)
            }
        } ?: MissingFeebeeRuntime()
    }
}
