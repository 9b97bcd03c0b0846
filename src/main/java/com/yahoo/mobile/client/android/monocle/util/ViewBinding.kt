/*
 * A base class whose subclasses fetch typed children of the wrapped root view by writing id.get().
 */
package com.yahoo.mobile.client.android.monocle.util

import android.view.View
import androidx.annotation.IdRes

abstract class ViewBinding(private val view: View) {
    fun <T : View> @receiver:IdRes Int.get() : T = view.findViewById(this)
}
