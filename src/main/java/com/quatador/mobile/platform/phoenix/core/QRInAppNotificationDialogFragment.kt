/*
 * A bottom sheet shown in the app for a QR sign-in notification. onCreateView reads the title,
 * subtitle, reject URL and guid from the fragment arguments and wires three buttons. "Scan"
 * restarts the flow in QRInternalLinkActivity, "Reject" runs an AuthorizeRunnable on a shared
 * thread pool, and "Close" only dismisses the sheet. SendRequestCallback sends a successful
 * response to showRejectSignInDialog and a failure to dismiss, both on the UI thread.
 * showRejectSignInDialog swaps this sheet for a FloatingNotification and schedules its dismissal
 * three seconds later.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton

/** Implementation of the QR code in-app notification */
internal class QRInAppNotificationDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView from the "bundle_key_notification_reject_url" argument and sent when the
     * reject button is tapped.
     */
    var rejectSignInUrl: String = ""
    /**
     * Set in onCreateView from the "bundle_key_guid" argument.
     */
    var guid: String = ""
    var accountNetworkRequest: AccountNetworkRequest = AccountNetworkRequest()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only in landscape, horizontal margins are set on the sheet's parent container, which
        // narrows the sheet; in portrait the layout is left untouched.
        if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
            val view: View = view?.parent as View
            (view.layoutParams as CoordinatorLayout.LayoutParams).setMargins(
                resources.getDimensionPixelSize(R.dimen.phoenix_qr_notification_margin_horizontal_land),
                0,
                resources.getDimensionPixelSize(R.dimen.phoenix_qr_notification_margin_horizontal_land),
                0
            )
            // Assigning layoutParams again makes the view request a new layout, so the changed
            // margins take effect.
            view.layoutParams = (view.layoutParams as CoordinatorLayout.LayoutParams)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // fall back to the default theme when no theme is set
        val themeResId = ThemeManager.themeResId
        // A themeResId of 0 means no theme was set, so the default DayNight theme is used.
        val themeID =
            if (themeResId == 0) R.style.Theme_Phoenix_DayNight_Default else themeResId
        // This must run before super.onCreateDialog, because the dialog takes its theme when it is
        // created.
        setStyle(STYLE_NORMAL, themeID)
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet opens fully expanded, so the whole notification shows at once (also in landscape).
        dialog.setOnShowListener { shown ->
            (shown as Dialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                // The lookup uses Material's bottom-sheet container id; if that view is missing,
                // the sheet state is left unchanged.
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot set to false, because the fragment attaches the returned view
        // itself.
        val view: View = inflater.inflate(
            com.quatador.mobile.platform.phoenix.accountkey.R.layout.phoenix_qr_notification_dialog_fragment,
            container,
            false
        )

        val scanQRCode: TextView = view.findViewById(com.quatador.mobile.platform.phoenix.accountkey.R.id.qrNotificationButtonScanQRCode)
        val close: ImageView = view.findViewById(com.quatador.mobile.platform.phoenix.accountkey.R.id.qrNotificationButtonClose)
        val rejectSignIn: TextView = view.findViewById(com.quatador.mobile.platform.phoenix.accountkey.R.id.qrNotificationButtonRejectSignIn)
        scanQRCode.setOnClickListener {
            // redirect to QRScanActivity to review sign in
            startActivity(Intent(requireContext(), QRInternalLinkActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // finishAffinity closes the host activity and the activities below it in its task that
            // share its affinity. The scanner was started with FLAG_ACTIVITY_NEW_TASK, so it is
            // launched into a new task.
            activity?.finishAffinity()
            AnalyticsLogger.getInstance().reportQRNotificationInAppToQRClick()
        }
        rejectSignIn.setOnClickListener {
            // The sheet stays open until the request's outcome reaches showRejectSignInDialog or
            // dismiss.
            sendRequestToAuthorize(rejectSignInUrl)
            AnalyticsLogger.getInstance().reportQRNotificationInAppRejectSignInClick()
        }
        close.setOnClickListener {
            // Dismisses the sheet without sending any network request.
            dismiss()
            AnalyticsLogger.getInstance().reportQRNotificationInAppRejectSignInClick()
        }

        // With no arguments, the title and subtitle are both set to null.
        val bundle: Bundle? = arguments

        // set the title and body content of the notification
        view.findViewById<TextView>(com.quatador.mobile.platform.phoenix.accountkey.R.id.qrNotificationTitle)
            .text = bundle?.getString("bundle_key_notification_alert_message")
        view.findViewById<TextView>(com.quatador.mobile.platform.phoenix.accountkey.R.id.qrNotificationTextContent)
            .text = bundle?.getString("bundle_key_notification_alert_subtitle")

        // for update network api call discrimination
        rejectSignInUrl = bundle?.getString("bundle_key_notification_reject_url").toString()
        guid = bundle?.getString("bundle_key_guid").toString()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // replaces this fragment with a floating notification that dismisses itself after 3 seconds
    internal fun showRejectSignInDialog() {
        // Both strings are read before the transaction, while the fragment is still attached.
        val title = resources.getString(R.string.phoenix_qr_reject_sign_in_success_dialog_title)
        val content = resources.getString(R.string.phoenix_qr_reject_sign_in_success_dialog_content)
        val dialog = FloatingNotification.setTitleText(title)
            .setContentText(content)
            .setIconResource(R.drawable.phoenix_qr_reject_sign_in_success_dialog_icon)
            .setAllowDismiss(true)
            .setLeftBackgroundResource(R.drawable.phoenix_qr_reject_sign_in_success_dialog_left_background)
            .setShouldShowCloseButton(true)
            .setBottomOffsetRatio(6)
            .build()
        // The three-second dismissal is posted to the main looper before the transaction is
        // committed, and it is posted even when the activity below is null.
        Handler(Looper.getMainLooper()).postDelayed(DismissDialogTask(dialog), 3000L)
        // Removes this sheet and adds the notification in one transaction. If the fragment has no
        // activity, the chain does nothing.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.add(dialog, "")?.commit()
    }

    // called when the user asynchronously rejects
    internal fun sendRequestToAuthorize(yesNoPath: String) {
        // The request runs on a shared pool thread, not on the UI thread.
        ThreadPoolExecutorSingleton.getInstance()
            .execute(AuthorizeRunnable(this, yesNoPath))
    }

    companion object {
        const val TAG = "QRInAppNotificationDialogFragment"
    }

    /**
     * Holds the notification so the delayed main-looper post can close it later.
     */
    class DismissDialogTask(dialogFragment: FloatingNotification) : Runnable {
        private val notification: FloatingNotification = dialogFragment
        override fun run() {
            // Uses dismissAllowingStateLoss, so the dismissal does not throw if the activity's
            // state has already been saved when the timer fires.
            notification.dismissAllowingStateLoss()
        }
    }
}
