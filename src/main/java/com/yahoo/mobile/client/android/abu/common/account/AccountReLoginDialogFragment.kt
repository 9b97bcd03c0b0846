/*
 * Asks the user to sign in again through one non-cancelable alert dialog, and shares its state
 * across all callers through the companion object. launch queues each caller's delegation and
 * shows the dialog on the foreground activity's UI thread, but only when no dialog is already in
 * progress. The positive button starts re-sign-in and registers a local receiver for the sign-in
 * and sign-out actions; the negative button reports failure straight away. Either path ends in
 * notifyResult, which resets the in-progress flag, updates the account helper and answers every
 * queued delegation with the same result.
 */
package com.yahoo.mobile.client.android.abu.common.account

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.share.logging.Log

class AccountReLoginDialogFragment : AppCompatDialogFragment() {

    companion object {

        const val TAG = "AccountReLoginDialogFragment"

        private const val ARGS_MESSAGE = "args_message"

        /**
         * Holds the delegations waiting on the current dialog's outcome; it is read and written
         * only while synchronized on the list itself.
         */
        private val waitingDelegations = mutableListOf<CookiesResponseDelegation>()
        /**
         * Set only after show succeeds and cleared in notifyResult; while it is true, later
         * launches add their delegation without opening a second dialog.
         */
        private var isProcessing = false

        /**
         * One receiver instance is shared by every dialog; it unregisters itself after any
         * broadcast it gets, so each registration settles one outcome.
         */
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

                context?.let {
                    LocalBroadcastManager.getInstance(it).unregisterReceiver(this)
                }
            }
        }

        internal fun launch(
            @StringRes retryMessage: Int,
            cookiesResponseDelegation: CookiesResponseDelegation
        ) {
            Log.i(TAG, "launch waitingDelegations.size = ${waitingDelegations.size}")
            (CommonModule.currentForegroundActivityRef.get() as? FragmentActivity)?.let { activity ->
                activity.runOnUiThread {
                    if (isProcessing.not()) {
                        // show can throw IllegalStateException; because the flag is set after
                        // show, a failed show leaves it false and the next launch can retry.
                        try {
                            AccountReLoginDialogFragment().apply {
                                arguments =
                                    bundleOf(ARGS_MESSAGE to retryMessage)
                                isCancelable = false
                                setStyle(
                                    DialogFragment.STYLE_NO_FRAME,
                                    R.style.CommonAlertDialogTheme
                                )
                                show(activity.supportFragmentManager, TAG)
                                isProcessing = true
                            }
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // Runs on the caller's thread, possibly before the posted UI block, so the delegation
            // is queued whether the dialog is new, already showing or not shown.
            synchronized(waitingDelegations) { waitingDelegations.add(cookiesResponseDelegation) }
        }

        private fun notifyResult(context: Context?, result: Boolean) {
            isProcessing = false

            // Account helper work needs a non-null context, but the queued delegations are
            // answered either way.
            context?.let {
                if (result) {
                    // Success refreshes cookies for the helper's own account; failure calls
                    // processUnCurrent instead.
                    AccountHelper.getInstance().let { it.updateCookies(it.account) }
                } else {
                    AccountHelper.getInstance().processUnCurrent()
                }
            }

            // Taking and clearing the queue together means every waiting delegation is answered
            // exactly once per result.
            val delegations = synchronized(waitingDelegations) {
                waitingDelegations.toList().also { waitingDelegations.clear() }
            }
            delegations.forEach { it.onAccountReLoginDialogResult(result) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(), theme).apply {
            // Falls back to the general message when there are no arguments or no ARGS_MESSAGE
            // entry.
            setMessage(
                arguments?.getInt(
                    ARGS_MESSAGE,
                    R.string.common_account_re_login_message_general
                ) ?: R.string.common_account_re_login_message_general
            )

            setPositiveButton(
                R.string.common_account_re_login_positive
            ) { _, _ ->
                activity?.let {
                    // Starts re-sign-in, then waits for a broadcast; this button does not call
                    // notifyResult itself.
                    InterMediateActivity.reSignIn(it)

                    LocalBroadcastManager.getInstance(it).registerReceiver(
                        broadcastReceiver,
                        IntentFilter().apply {
                            addAction("action_account_sign_in")
                            addAction("action_account_sign_out")
                        }
                    )
                }
            }

            // Declining sends a sign-out broadcast, which any registered receiver also sees, and
            // then reports failure directly.
            setNegativeButton(R.string.common_account_re_login_negative) { _, _ ->
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("action_account_sign_out"))

                notifyResult(context, false)
            }
        }.create()
    }
}
