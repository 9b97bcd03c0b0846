/*
 * Handles the sign-in button of a dialog from either the account picker or a webview screen. Both
 * paths dismiss the dialog and start sign-in with username as the login hint. The webview path
 * also logs an event, tags the intent with the screen name and finishes the webview activity.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View

class SignInDialogClickListener private constructor(private val dialog: Dialog, private val activity: BasePhoenixActivity, private val username: String) : View.OnClickListener {

    /**
     * The public constructors take the two activity kinds, so activity always matches one branch
     * in onClick. Their argument orders differ between the two.
     */
    constructor(dialog: Dialog, accountPickerActivity: AccountPickerActivity, username: String) : this(dialog, accountPickerActivity as BasePhoenixActivity, username)

    constructor(bWVActivity: BaseWebViewActivity, dialog: Dialog, username: String) : this(dialog, bWVActivity as BasePhoenixActivity, username)

    override fun onClick(v: View?) {
        when (activity) {
            is AccountPickerActivity -> {
                dialog.dismiss()
                activity.startSignInWithLoginHint(username)
            }
            is BaseWebViewActivity -> {
                dialog.dismiss()
                AnalyticsTracker.getInstance().logEventWithParams("phnx_webview_refresh_cookies_sign_in_start", activity.buildEventParams(null))
                val intent = Auth.SignIn().setLoginHint(username).buildSignIn(activity)
                // The origin extra records which screen started the sign-in.
                intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", activity.screenName)
                // The webview activity finishes right after launching sign-in, so it leaves the
                // back stack.
                activity.startActivityForResult(intent, 9002)
                activity.finish()
            }
        }
    }
}
