/*
 * Context extensions for toasts. The string-resource overloads resolve the text with getString and
 * delegate to the String overloads, which build the Toast with Toast.makeText.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.makeToast(@StringRes messageStringId: Int, duration: Int = Toast.LENGTH_SHORT): Toast {
    return makeToast(getString(messageStringId), duration)
}

fun Context.toast(@StringRes messageStringId: Int, duration: Int = Toast.LENGTH_SHORT): Toast {
    return toast(getString(messageStringId), duration)
}

fun Context.makeToast(message: String, duration: Int = Toast.LENGTH_SHORT): Toast {
    return Toast.makeText(this, message, duration)
}

fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT): Toast {
    // toast differs from makeToast only by calling show, then returns the same Toast.
    return makeToast(message, duration).also { it.show() }
}
