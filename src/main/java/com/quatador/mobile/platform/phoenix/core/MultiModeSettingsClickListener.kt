/*
 * Click listener whose integer mode picks one of three branches, casting two untyped arguments to
 * the types that branch needs. Mode 0 opens the system settings and dismisses a dialog. Mode 1 and
 * the fallback forward the view to static dispatch methods.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListAdapterItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder.ListErrorEmptyItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.settings.viewholder.TextArrowViewHolder

class MultiModeSettingsClickListener(val mode: Int, val first: Any, val second: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val dialog = first as Dialog
                with(second as Activity) {
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                // The dialog is dismissed only after startActivity returns, so if the launch
                // throws, the dialog stays open.
                dialog.dismiss()
            }
            1 -> {
                ListErrorEmptyItemViewHolder.dispatchOnErrorEmptyViewButtonClick(first as ListErrorEmptyItemViewHolder,
                        second as CozyEntityListAdapterItem.EntityListErrorEmptyItem, v)
            }
            else -> {
                // Any mode other than 0 or 1 ends here.
                TextArrowViewHolder.dispatchTextItemClick(first as TextArrowViewHolder, second as TextArrowViewHolder.Listener, v)
            }
        }
    }
}
