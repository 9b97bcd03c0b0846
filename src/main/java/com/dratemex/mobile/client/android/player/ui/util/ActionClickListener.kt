/*
 * Runs a no-argument callback on each click, ignoring which view was clicked.
 */
package com.dratemex.mobile.client.android.player.ui.util

import android.view.View

class ActionClickListener(private val actionCallback: () -> Unit): View.OnClickListener {

    override fun onClick(view: View) {
        actionCallback.invoke()
    }
}
