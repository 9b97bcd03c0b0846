/*
 * Implements IMNCFeebeeRuntime and keeps the optional Throwable given at construction in cause.
 */
package com.yahoo.mobile.client.android.monocle.plugin

internal class MissingFeebeeRuntime(val cause: Throwable? = null): IMNCFeebeeRuntime {
    override fun search(keyword: String) {
        TODO("Not yet implemented")
    }

    override fun close() {
        TODO("Not yet implemented")
    }
}
