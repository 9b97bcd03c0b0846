/*
 * Declares a kept factory interface that produces Feebee runtime instances on demand.
 */
package com.yahoo.mobile.client.android.monocle.plugin

import androidx.annotation.Keep

@Keep
interface IMNCFeebeeRuntimeFactory {
    fun create(): IMNCFeebeeRuntime
}
