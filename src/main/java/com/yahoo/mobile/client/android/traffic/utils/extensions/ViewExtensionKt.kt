/*
 * Runs an action after the view's next layout pass, using a GlobalLayoutListener that removes
 * itself.
 */
package com.yahoo.mobile.client.android.traffic.utils.extensions

import android.view.View

internal fun View.doOnGlobalLayout(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, action))
}
