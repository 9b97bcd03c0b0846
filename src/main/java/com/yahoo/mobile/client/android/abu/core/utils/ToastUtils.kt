package com.yahoo.mobile.client.android.abu.core.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * <?-- FUNC-TYPE="UTILITY" FUNC-TAGS="context,toast" -->
 *
 *  Make a Toast DIRECTLY from a context, this will allow us to monitor all toasts throughout the application
 *
 *  @param messageStringId The resource for the string of the message to be displayed
 *
 *  @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
 *
 *  @return Toast (in case further manipulations of the toast are needed,
 *  note this will not show the Toast, for that, call show() on the return object)
 */
fun Context.makeToast(@StringRes messageStringId: Int, duration: Int = Toast.LENGTH_SHORT): Toast =
        makeToast(getString(messageStringId), duration)

/**
 * <?-- FUNC-TYPE="UTILITY" FUNC-TAGS="context,toast,show,LENGTH_SHORT, LENGTH_LONG" -->
 *
 * Display a toast made by Context.makeToast with SHORT or LONG duration
 *
 * @param messageStringId The resource for the string of the message to be displayed
 * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
 */
fun Context.toast(@StringRes messageStringId: Int, duration: Int = Toast.LENGTH_SHORT): Toast =
        toast(this.getString(messageStringId), duration)

/**
 * <?-- FUNC-TYPE="UTILITY" FUNC-TAGS="context,toast" -->
 *
 *  Make a Toast DIRECTLY from a context, this will allow us to monitor all toasts throughout the application
 *
 *  @param message String for message to be displayed
 *
 * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
 *
 *  @return Toast (in case further manipulations of the toast are needed,
 *  note this will not show the Toast, for that, call show() on the return object)
 */
fun Context.makeToast(message: String, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(this, message, duration).also {
                // Every toast made here is passed to ToastHooker.hook before being returned, so
                // all toasts can be observed. Creating a toast directly with Toast.makeText would
                // skip this hook.
                ToastHooker.hook(it)
        }

/**
 * <?-- FUNC-TYPE="UTILITY" FUNC-TAGS="context,toast,show,LENGTH_SHORT, LENGTH_LONG" -->
 *
 * Display a toast made by Context.makeToast with SHORT or LONG duration
 *
 * @param message String for message to be displayed
 * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
 */
fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT): Toast =
        makeToast(message, duration).apply { show() }
