/*
 * Tags an Intent with a session trigger type, stored as its string, and a session name stored only
 * if it is a String or Parcelable; returns the same Intent.
 */
@file:JvmName("ImpressionUtilKt")

package com.yahoo.mobile.client.android.abu.common.i13n

import android.content.Intent
import android.os.Parcelable
import com.quatador.mobile.analytics.SessionTrigger

fun Intent.insertSessionAttr(type: SessionTrigger.Type, name: Any?): Intent{
    this.putExtra("com.quatador.mobile.analytics.session_type", type.toString())
    if (name is String) {
        this.putExtra("com.quatador.mobile.analytics.session_name", name)
    } else if (name is Parcelable) {
        this.putExtra("com.quatador.mobile.analytics.session_name", name)
    }
    return this
}
