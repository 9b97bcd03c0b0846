/*
 * Writes a session trigger type, and optionally a session name, as extras on an Intent and returns
 * the same Intent for chaining.
 */
@file:JvmName("ImpressionUtilKt")

package com.yahoo.mobile.client.android.abu.core.i13n

import android.content.Intent
import android.os.Parcelable
import com.quatador.mobile.analytics.SessionTrigger

fun Intent.insertSessionAttr(type: SessionTrigger.Type, name: Any?): Intent {
    this.putExtra(
            "com.quatador.mobile.analytics.session_type",
            type.toString()
    )

    // The type extra is always written; the name is stored only for a String or Parcelable, so
    // null or any other type leaves it unset.
    when (name) {
        is String -> {
            this.putExtra(
                    "com.quatador.mobile.analytics.session_name",
                    name
            )
        }
        is Parcelable -> {
            this.putExtra(
                    "com.quatador.mobile.analytics.session_name",
                    name
            )
        }
    }
    return this
}
