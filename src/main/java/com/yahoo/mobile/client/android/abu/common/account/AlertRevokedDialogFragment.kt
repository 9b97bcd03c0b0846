/*
 * Shows a non-cancelable dialog when account access is revoked and reports the user's answer to
 * every caller waiting on it. launch queues the caller's delegation and then, on the UI thread,
 * shows the dialog unless one is already in progress. The positive button starts a re-sign-in and
 * listens for a local sign-in or sign-out broadcast. The negative button broadcasts sign-out and
 * reports false directly. notifyResult clears the in-progress flag, updates cookies or drops the
 * current account through AccountHelper, and then drains the queue. All of this state lives in the
 * companion object, so it is shared by every instance.
 */
package com.yahoo.mobile.client.android.abu.common.account

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.share.logging.Log

class AlertRevokedDialogFragment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), theme)
        builder.setMessage(R.string.common_account_alert_des_revoke)
        // Registration happens after reSignIn is started, and the single shared receiver waits for
        // whichever of the two actions arrives first.
        builder.setPositiveButton(R.string.common_account_alert_pos_revoke) { _: DialogInterface, _: Int ->
            activity?.let {
                InterMediateActivity.reSignIn(it)
                LocalBroadcastManager.getInstance(it).registerReceiver(broadcastReceiver, IntentFilter().apply {
                    addAction("action_account_sign_in")
                    addAction("action_account_sign_out")
                })
            }
        }
        // The receiver is not registered on this path, so the result is reported here directly
        // instead of through the broadcast.
        builder.setNegativeButton(R.string.common_account_alert_neg_revoke) { _: DialogInterface, _: Int ->
            builder.context.run {
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_account_sign_out"))
                notifyResult(this, false)
            }
        }
        return builder.create()
    }

    companion object {

        const val TAG = "AlertRevokedDialogFragment"

        /**
         * True from the moment a dialog is shown until notifyResult runs; while it is true, later
         * launch calls only queue their delegation and wait for the current dialog's result.
         */
        private var isProcessing = false

        /**
         * Guarded by synchronizing on the list itself, because launch may add entries from any
         * thread.
         */
        private val waitingDelegations = mutableListOf<CookiesResponseDelegation>()

        // Receives the result of the re-sign-in flow and unregisters itself afterwards
        private val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "action_account_sign_in" -> {
                        notifyResult(context, true)
                    }
                    "action_account_sign_out" -> {
                        notifyResult(context, false)
                    }
                }

                // The receiver unregisters after one delivery, so each re-sign-in flow receives
                // exactly one result; getInstance returns the process-wide manager, so
                // unregistering through the receiving context works.
                context?.let {
                    LocalBroadcastManager.getInstance(it).unregisterReceiver(this)
                }
            }
        }

        private fun notifyResult(context: Context?, result: Boolean) {
            // The flag is cleared before the delegations are called, so a delegation that calls
            // launch again can show a new dialog.
            isProcessing = false

            // The failure paths pass null, which skips the account update but still notifies every
            // waiting delegation with false.
            context?.run {
                AccountHelper.getInstance().run {
                    if (result) {
                        updateCookies(account)
                    } else {
                        processUnCurrent()
                    }
                }
            }

            // Each delegation is notified exactly once, and the list is cleared for the next flow
            // in the same step.
            val delegations = synchronized(waitingDelegations) {
                waitingDelegations.toList().also { waitingDelegations.clear() }
            }
            delegations.forEach {
                it.onAccountReLoginDialogResult(result)
            }
        }

        internal fun launch(cookiesResponseDelegation: CookiesResponseDelegation) {
            Log.i(TAG, "launch waitingDelegations.size = ${waitingDelegations.size}")
            // Queued before the UI block runs, so the delegation is queued before the dialog
            // can finish.
            synchronized(waitingDelegations) { waitingDelegations.add(cookiesResponseDelegation) }
            (CommonModule.currentForegroundActivityRef.get() as? FragmentActivity)?.run {
                val activity = this
                runOnUiThread {
                    // A dialog is already showing, so the delegation queued above simply waits for
                    // its result.
                    if (isProcessing) return@runOnUiThread

                    try {
                        AlertRevokedDialogFragment().apply {
                            isCancelable = false
                            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommonAlertDialogTheme)
                            show(activity.supportFragmentManager, TAG)
                        }

                        // This is set only after show returns, so if show throws, the flag stays
                        // false.
                        isProcessing = true
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        notifyResult(null, false)
                    }
                }
            } ?: run { if (!isProcessing) notifyResult(null, false) }
        }
    }

}
