/*
 * Shows a single non-cancelable two-button alert and reports the user's outcome to every
 * CookiesResponseDelegation waiting on it. launch queues each delegation and shows the dialog on
 * the current activity only if none is already shown. The positive button starts re-sign-in and
 * waits for a sign-in or sign-out local broadcast, while the negative button counts as signed out.
 * Either path ends in notifyResult, which updates the account through AccountHelper, resets the
 * shown flag and empties the queue. All state is kept in the companion and shared by every
 * fragment instance.
 */
package com.yahoo.mobile.client.android.abu.core.account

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
import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.common.account.InterMediateActivity
import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.share.logging.Log

internal class AlertRevokedDialogFragment : AppCompatDialogFragment() {

    companion object {
        const val TAG = "AlertRevokedDialogFragment"

        /**
         * True from a successful show until notifyResult; while it is set, later launches only
         * queue their delegation.
         */
        private var isProcessing = false

        /**
         * Accessed under its own lock in launch and notifyResult, because launch adds from its
         * caller's thread while results arrive on the UI thread.
         */
        private val waitingDelegations = ArrayList<CookiesResponseDelegation>()

        /**
         * Registered only after the positive button. It maps sign-in to true and sign-out to false
         * and unregisters itself after the first broadcast it gets, so one re-sign-in yields one
         * result.
         */
        private val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    ACTION_ACCOUNT_SIGNED_IN -> notifyResult(context, true)
                    ACTION_ACCOUNT_SIGNED_OUT -> notifyResult(context, false)
                }
                context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(this) }
            }
        }

        /**
         * Starts re-sign-in from the host activity and then listens for its outcome; if the
         * fragment has no activity, neither step runs.
         */
        private fun AlertRevokedDialogFragment.onRevokePositiveClick(di: DialogInterface, i: Int) {
            activity?.let {
                InterMediateActivity.reSignIn(it)
                LocalBroadcastManager.getInstance(it)
                    .registerReceiver(
                        broadcastReceiver,
                        IntentFilter().apply {
                            addAction(ACTION_ACCOUNT_SIGNED_IN)
                            addAction(ACTION_ACCOUNT_SIGNED_OUT)
                        }
                    )
            }
        }

        /**
         * Broadcasts sign-out to other local listeners and reports false directly, without waiting
         * for a broadcast.
         */
        private fun AlertDialog.Builder.onRevokeNegativeClick(di: DialogInterface, i: Int) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(ACTION_ACCOUNT_SIGNED_OUT))
            notifyResult(context, false)
        }

        /**
         * With a context, true pushes the helper's account cookies and false runs
         * processUnCurrent.
         */
        private fun notifyResult(context: Context?, result: Boolean) {
            isProcessing = false
            // With a null context no dialog was shown, so the account is left as it is.
            if (context != null) with(AccountHelper.getInstance()) {
                if (result) {
                    updateCookies(account)
                } else {
                    processUnCurrent()
                }
            }

            // The queue is copied and cleared under the lock and the callbacks run outside it, so
            // a callback that launches again queues into the fresh list instead of being cleared.
            val delegations = synchronized(waitingDelegations) {
                ArrayList(waitingDelegations).also { waitingDelegations.clear() }
            }
            delegations.forEach { it.onProcessRevokeFinish(result) }
        }

        internal fun launch(cookiesResponseDelegation: CookiesResponseDelegation) {
            Log.i(TAG, "launch waitingDelegations.size = ${waitingDelegations.size}")
            // Queued before the UI block runs, so the delegation is queued before the dialog can
            // finish.
            synchronized(waitingDelegations) { waitingDelegations.add(cookiesResponseDelegation) }
            (AbuActivityLifeCycleCallbasks.currentActivity as? FragmentActivity)?.let {
                it.runOnUiThread {
                    // A dialog already shown absorbs later launches; their delegations were queued
                    // above.
                    if (isProcessing) return@runOnUiThread
                    try {

                        // With isCancelable false, the two buttons are the only way to close the
                        // dialog.
                        AlertRevokedDialogFragment().apply {
                            isCancelable = false
                            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogTheme)
                        }.show(it.supportFragmentManager, TAG)
                        isProcessing = true
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        // A failed show reports false with no context, so the account is left
                        // unchanged and every queued delegation is released.
                        notifyResult(null, false)
                    }
                }
            } ?: run { if (!isProcessing) notifyResult(null, false) }
        }
    }

    /**
     * The builder uses the theme set through setStyle in launch; the negative handler is an
     * extension on the builder and uses the builder's context.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!, theme)
        with(builder) {
            setMessage(R.string.account_alert_des_revoke)
            setPositiveButton(R.string.account_alert_pos_revoke) { di, i ->
                onRevokePositiveClick(
                    di,
                    i
                )
            }
            setNegativeButton(R.string.account_alert_neg_revoke) { di, i ->
                onRevokeNegativeClick(
                    di,
                    i
                )
            }
        }
        return builder.create()
    }
}
