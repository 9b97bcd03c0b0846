/*
 * Shows a toast by passing the builder lambda to a FujiToastDialogFragment on the activity held by
 * the FujiSuperToast singleton. It does nothing when that activity is missing or is not an
 * AppCompatActivity.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.tripledots.fragment.FujiToastDialogFragment
import com.yahoo.widget.FujiSuperToast
import com.yahoo.widget.FujiSuperToastBuilder

object TDSFujiToastWrapper {
    fun showToast(builder: FujiSuperToastBuilder.() -> Unit) {
        val act = (FujiSuperToast.getInstance().activity as? AppCompatActivity) ?: return
        FujiToastDialogFragment().run {
            setBuilder(builder)
            show(act.supportFragmentManager, "FujiToastDialogFragment")
        }
    }
}
