/*
 * On click, closes the dialog, starts a refresh-token sign-in with the captured login hint, then
 * finishes the activity, in that order.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View

internal class AccountSignInClickListener(private val dialog: Dialog, private val activity: AccountInfoActivity, private val loginHint: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.onRefreshTokenSignInWithLoginHint(loginHint)
        activity.finish()
    }
}
