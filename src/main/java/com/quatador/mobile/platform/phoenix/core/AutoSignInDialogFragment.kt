/*
 * Shows a transparent dialog at the bottom of the screen with the auto-selected account's name in
 * bold and its avatar, both read from the arguments bundle. It is meant to be opened through the
 * three-argument show, which also posts a task on the main looper that dismisses it after the
 * given delay. The dialog is also dismissed whenever it stops. Tapping it dismisses it and opens
 * the account switcher, which is looked up by class name. onResume clears AutoSignInManager's
 * shared flag, so the message is not shown again until that flag is set.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quatador.mobile.platform.phoenix.core.databinding.PhoenixFragmentAutoSignInDialogBinding

/**
 * class to display the auto sign in dialog
 */
class AutoSignInDialogFragment : DialogFragment() {
    // Class name of the account switcher, loaded by name at runtime
    val accountSwitcherActivityName =
        "com.quatador.mobile.platform.phoenix.core.AccountSwitcherActivity"

    /**
     * Dismisses before launching the switcher. If the class cannot be loaded, no activity starts
     * and the exception goes no further.
     */
    fun onClick(activity: FragmentActivity) {
        AnalyticsTracker.getInstance().logEvent("phnx_auto_sign_in_toast_clicked", null)
        dismiss()
        try {
            val activityClass = Class.forName(accountSwitcherActivityName)
            val accountSwitcherIntent = Intent(activity, activityClass)
            activity.startActivity(accountSwitcherIntent)
        } catch (e: ClassNotFoundException) {
            e.message
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        retainInstance = true
        // Cloning the inflater with a theme wrapper makes the layout use the Phoenix day/night
        // theme whatever the host activity's theme is.
        val autoSignInDialogBinding = PhoenixFragmentAutoSignInDialogBinding.inflate(
                inflater.cloneInContext(ContextThemeWrapper(activity, R.style.Theme_Phoenix_DayNight_Default)), container, false)
        val rootView = autoSignInDialogBinding.root

        val displayUsername = arguments?.getString(DISPLAY_USERNAME_KEY)
        val displayImageUri = arguments?.getString(DISPLAY_IMAGE_URI_KEY) ?: ""
        // The username is wrapped in a bold tag before HTML parsing, so only the name is bold
        // inside the localized message.
        val text = HtmlCompat.fromHtml(activity!!.getString(R.string.phoenix_account_sign_in_toast_message,
                "<b>$displayUsername</b>"), HtmlCompat.FROM_HTML_MODE_COMPACT)
        autoSignInDialogBinding.autoSignInUsername.text = text

        // set up account icon
        val okHttpClient = AccountNetworkAPI.getInstance(context).okHttpClient
        context?.let {
            ImageLoader.loadImageIntoView(okHttpClient, it, displayImageUri, autoSignInDialogBinding.autoSignInIcon)
        }

        // A transparent window background leaves only the layout's own background visible. Bottom
        // gravity makes the y offset below count up from the bottom edge.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.BOTTOM)

        // The edited attributes are assigned back so the window applies the new offset.
        dialog?.window?.attributes?.let { wlp ->
            wlp.y = resources.getDimensionPixelOffset(R.dimen.phoenix_auto_sign_in_popup_window_offset_y)
            dialog?.window?.attributes = wlp
        }

        autoSignInDialogBinding.autoSignInBackground.setOnClickListener { _ ->
            activity?.let { onClick(it) }
        }

        return rootView
    }


    override fun onResume() {
        super.onResume()
        // This runs on every resume. Clearing the flag stops autoSignInMessageCheck from showing
        // the dialog again.
        AnalyticsTracker.logSampledEvent("phnx_auto_sign_in_toast_shown", null)
        // any time when dialog is shown, set the boolean to false so we do not show again until next time the
        // current username has changed
        AutoSignInManager.shouldShowAutoSignInMessage.set(false)
    }

    override fun onStop() {
        // Dismisses with state loss allowed, since onStop can run after the host's state has been
        // saved.
        dismissAllowingStateLoss()
        super.onStop()
    }

    /*
     * Task to dismiss the dialog fragment
     */
    class DismissDialogTask(val dialogFragment: AutoSignInDialogFragment) : Runnable {
        override fun run() {
            // A null fragment manager means the fragment is no longer attached, for example after
            // it was dismissed on stop, so the delayed task does nothing.
            if (dialogFragment.fragmentManager != null) {
                dialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * show method for auto sign in dialog fragment
     * @param manager
     * @param tag
     * @param delayMilliSeconds delay in milliseconds before dismissing the dialog
     */
    fun show(manager: FragmentManager, tag: String, delayMilliSeconds: Long) {
        // Adding the fragment after state is saved would throw. Otherwise, with a delay of 10000,
        // the dialog is dismissed about ten seconds after it is shown.
        if (!manager.isStateSaved) {
            super.show(manager, tag)
            val dialogFragment = this
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(DismissDialogTask(dialogFragment), delayMilliSeconds)
        } else {
            AnalyticsTracker.logSampledEvent("phnx_auto_sign_in_toast_not_show", null)
        }
    }

    /**
     * AutoSignInManager.showMessage fills the bundle using these keys.
     */
    companion object {
        const val TAG = "AutoSignInDialog"
        const val DISPLAY_USERNAME_KEY = "displayUsername"
        const val DISPLAY_IMAGE_URI_KEY = "displayImageUri"
    }
}
