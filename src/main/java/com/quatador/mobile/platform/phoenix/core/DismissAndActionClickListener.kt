/*
 * Dispatches a click by actionType over two untyped arguments. Type 0 dismisses a dialog and
 * finishes an activity. Type 1 forwards a browser activity and a view to the home-button handler.
 * Type 2 forwards a bookmark view holder and an adapter listener to the bookmark click handler.
 * Any other value sends a time picker and a date-time state to the railway time-picker click
 * function.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.compose.runtime.MutableState
import com.google.android.material.timepicker.MaterialTimePicker
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.BrowserBookmarkViewHolder
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.MySaveListAdapter
import com.yahoo.mobile.client.android.traffic.railway.ui.onTimePickerClick

class DismissAndActionClickListener(val actionType: Int, val firstArg: Any, val secondArg: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                (firstArg as Dialog).dismiss()
                (secondArg as Activity).finish()
            }
            1 -> {
                AbuBrowserActivity.onHomeButtonClicked(
                    firstArg as AbuBrowserActivity,
                    secondArg as View,
                    v
                )
            }
            2 -> {
                BrowserBookmarkViewHolder.dispatchItemClick(
                    firstArg as BrowserBookmarkViewHolder,
                    secondArg as MySaveListAdapter.OnAdapterEventListener,
                    v
                )
            }
            else -> {
                onTimePickerClick(
                    firstArg as MaterialTimePicker,
                    secondArg as MutableState<com.yahoo.mobile.common.time.SimpleDateTime?>,
                    v
                )
            }
        }
    }
}
