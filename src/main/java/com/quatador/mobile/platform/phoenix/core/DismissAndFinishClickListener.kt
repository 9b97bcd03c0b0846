/*
 * Closes a dialog and, if finishActivity is set, also finishes the owning activity.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.view.View

class DismissAndFinishClickListener constructor(private val dialog: Dialog,
                                                private val finishActivity: Boolean,
                                                private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        // The isFinishing check skips finish when the activity is already closing.
        if (finishActivity && !activity.isFinishing) {
            activity.finish()
        }
    }
}
