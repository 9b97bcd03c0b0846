/*
 * Builds and shows the app's alert dialogs and toasts on top of CustomDialogHelper layouts. Each
 * dialog method creates a new Dialog, sets whether it can be cancelled, resolves strings and
 * themed icons from resources, wires button listeners that dismiss the dialog first, and shows it.
 * Most activity-based methods return without showing anything when the activity is finishing or
 * destroyed. showNoNetworkDialog and showNetworkErrorDialog are routers: they pick one of the
 * other dialogs, or a toast, from the device state or an error code.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

/**
 * Stateless holder of dialog helpers; the methods marked JvmStatic can also be called as static
 * methods from Java.
 */
object AlertUtils {
    fun showErrorDialogWithTitle(activity: Activity, title: String, msg: String) {
        // Showing a dialog on a finishing or destroyed activity would fail, so the call is
        // silently skipped.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val dialog = Dialog(activity)

        // Back and outside taps are disabled, so the only way to close this dialog is its single
        // button.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val buttonLabel = activity.getString(R.string.phoenix_ok)

        // Set up ok button
        val okListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
        }
        CustomDialogHelper.generateOneButtonDialogWithTitle(dialog, title, msg, buttonLabel, okListener)
        dialog.show()
    }

    // Plain context variant, shown without checking an activity's state
    fun showErrorDialogWithTitle(context: Context, title: String, msg: String) {
        val dialog = Dialog(context)

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val buttonLabel = context.getString(R.string.phoenix_ok)

        // Set up ok button
        val okListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
        }
        CustomDialogHelper.generateOneButtonDialogWithTitle(dialog, title, msg, buttonLabel, okListener)
        dialog.show()
    }

    @JvmStatic
    fun showErrorDialog(activity: Activity, msg: String, needToFinishActivity: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val dialog = Dialog(activity)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val buttonLabel = activity.getString(R.string.phoenix_ok)

        // Set up ok button
        val okListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
            // finish runs after dismiss, so the dialog is gone before the activity closes.
            if (needToFinishActivity) {
                activity.finish()
            }
        }

        CustomDialogHelper.generateOneButtonDialog(dialog, msg, buttonLabel, okListener)
        dialog.show()
    }

    @JvmStatic
    fun showErrorDialogAndFinish(activity: Activity, msg: String) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        val dialog = Dialog(activity)

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val buttonLabel = activity.getString(R.string.phoenix_ok)

        // Set up ok button
        val okListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
            activity.finish()
        }

        CustomDialogHelper.generateOneButtonDialog(dialog, msg, buttonLabel, okListener)
        dialog.show()
    }

    @JvmStatic
    fun showErrorDialogWithTitleAndFinish(activity: Activity, title: String, msg: String) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        val dialog = Dialog(activity)

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val buttonLabel = activity.getString(R.string.phoenix_ok)

        // Set up ok button
        val okListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
            activity.finish()
        }
        CustomDialogHelper.generateOneButtonDialogWithTitle(dialog, title, msg, buttonLabel, okListener)
        dialog.show()
    }

    @JvmStatic
    fun showInvalidAccountIndicatorAlert(activity: Activity, username: String) {
        val typedValue = TypedValue()
        // The alert icon is a resource id taken from the current theme's phoenixAlertColor
        // attribute, passed along with the fixed phoenix_alert drawable.
        activity.theme.resolveAttribute(R.attr.phoenixAlertColor, typedValue, true)
        val alertIcon = typedValue.resourceId
        val dialog = Dialog(activity)
        // This dialog can be dismissed by back or an outside tap, which acts like Cancel.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val originParams = PhoenixAnalytics.origin("invalid_account_alert")
        if (Utils.isAppLinksConfigured(activity)) {
            originParams!!["pl1"] = "useAppLink"
        }
        val phoenixAlert = R.drawable.phoenix_alert
        val dialogTitle = activity.getString(R.string.phoenix_unable_to_use_this_account)
        val dialogMsg = activity.getString(R.string.phoenix_invalid_refresh_token_error)
        val cancelLabel = activity.getString(R.string.phoenix_cancel)
        val cancelListener = View.OnClickListener { v: View? -> dialog.dismiss() }
        val continueLabel = activity.getString(R.string.phoenix_continue)
        val continueListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
            // Continue restarts sign-in for the same username, with the alert as its origin.
            val signInIntent = Auth.SignIn().setLoginHint(username).buildSignIn(activity)
            // The extra tags the started sign-in flow with the same origin string used for the
            // analytics parameters above.
            signInIntent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "invalid_account_alert")
            activity.startActivity(signInIntent)
        }
        CustomDialogHelper.generateTwoButtonDialogWithIconAndTitle(dialog, phoenixAlert, alertIcon, dialogTitle, dialogMsg,
                cancelLabel, cancelListener, continueLabel, continueListener)
        dialog.show()
    }

    @JvmStatic
    fun showNoNetworkDialog(activity: Activity, title: String) {
        // When the airplane mode setting reads 1, the airplane mode dialog replaces the no-network
        // message and the given title is not used.
        if (Settings.System.getInt(activity.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            showAirplaneModeDialog(activity)
            return
        }
        val dialogMsg = activity.getString(R.string.phoenix_no_internet_connection)
        // This goes to the Activity overload, so nothing is shown for a finishing or destroyed
        // activity.
        showErrorDialogWithTitle(activity, title, dialogMsg)
    }

    @JvmStatic
    fun showSecuritySettingsDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val dialog = Dialog(activity)
        dialog.setCancelable(true)
        // Back cancels this dialog but a tap outside does not, so a stray touch cannot close it.
        dialog.setCanceledOnTouchOutside(false)

        val typedValue = TypedValue()
        // The icon is resolved through the dialog's context theme, then loaded as a drawable from
        // the activity.
        dialog.context.theme.resolveAttribute(R.attr.phoenixSecurityIcon, typedValue, true)
        val securityIcon = ContextCompat.getDrawable(activity, typedValue.resourceId)
        val dialogMsg = activity.getString(R.string.phoenix_security_settings_dialog_message)
        val leftButtonLabel = activity.getString(R.string.phoenix_cancel)

        // Set up onClickListener
        val leftButtonListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
        }
        val rightButtonLabel = activity.getString(R.string.phoenix_android_settings)

        val clickListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
            val settingsIntent = Intent(Settings.ACTION_SECURITY_SETTINGS)
            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
            // The settings screen is started through startActivities with a one-element array
            // rather than startActivity.
            activity.startActivities(arrayOf(settingsIntent))
        }

        CustomDialogHelper.generateTwoButtonDialogWithIcon(dialog, securityIcon, dialogMsg, leftButtonLabel, leftButtonListener, rightButtonLabel, clickListener)
        dialog.show()
    }

    fun showAirplaneModeDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val dialog = Dialog(activity)

        // Neither back nor an outside tap closes this dialog; the user must choose Cancel or the
        // settings button.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val title = activity.getString(R.string.phoenix_login_airplane_title)
        val dialogMsg = activity.getString(R.string.phoenix_login_airplane_mode)
        val leftButtonLabel = activity.getString(R.string.phoenix_cancel)

        // Set up onClickListener
        val leftButtonListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
        }
        val rightButtonLabel = activity.getString(R.string.phoenix_android_settings)

        val clickListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
            val settingsIntent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
            // The right button opens the system airplane mode settings screen after closing the
            // dialog.
            activity.startActivities(arrayOf(settingsIntent))
        }
        CustomDialogHelper.generateTwoVerticalButtonDialog(dialog, title, dialogMsg, leftButtonLabel, leftButtonListener, rightButtonLabel, clickListener)
        dialog.show()
    }

    fun showNetworkAuthenticationDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val dialog = Dialog(activity)

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val dialogMsg = activity.getString(R.string.phoenix_network_authentication_required)
        val leftButtonLabel = activity.getString(R.string.phoenix_cancel)

        // Set up onClickListener
        val leftButtonListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
        }
        val rightButtonLabel = activity.getString(R.string.phoenix_go_to_browser)

        val rightButtonListener = View.OnClickListener { v: View? ->
            dialog.dismiss()
            // The right button opens a plain http page in a browser, so a network that requires
            // sign-in can present its own login page.
            val loginIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"))
            activity.startActivity(loginIntent)
        }

        // An empty title is passed, so only the message and the two stacked buttons carry content.
        CustomDialogHelper.generateTwoVerticalButtonDialog(dialog, "", dialogMsg, leftButtonLabel, leftButtonListener, rightButtonLabel, rightButtonListener)
        dialog.show()
    }

    /**
     * Routes by error code: 2300 and 2304 get a plain error dialog that keeps the activity open,
     * 2301 the network sign-in dialog, 2303 the airplane mode dialog, and any other code only a
     * toast with the message.
     */
    fun showNetworkErrorDialog(activity: Activity, errorCode: Int, message: String) {
        when (errorCode) {
            2300, 2304 -> showErrorDialog(activity, message, false)
            2301 -> showNetworkAuthenticationDialog(activity)
            2303 -> showAirplaneModeDialog(activity)
            else -> showToast(activity, message)
        }
    }

    fun showToast(context: Context, message: String) {
        // Always uses the long duration; works with any Context, not just an activity.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
