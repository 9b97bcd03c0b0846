package com.quatador.mobile.privacy

import android.os.ConditionVariable
import androidx.core.util.Consumer
import kotlin.jvm.internal.Ref

/**
 * Consumer that stores the received auth headers and opens [conditionVariable].
 */
class AuthHeadersConsumer(
    val authHeaders: Ref.ObjectRef<Map<String, String>>,
    val conditionVariable: ConditionVariable
) : Consumer<Map<String, String>> {
    override fun accept(it: Map<String, String>) {
        // The headers are stored before the variable is opened, so a waiting thread reads them
        // once it wakes.
        authHeaders.element = it
        conditionVariable.open()
    }
}
