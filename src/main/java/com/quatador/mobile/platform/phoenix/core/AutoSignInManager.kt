package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.share.util.UiThreadUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Class to manage showing Sign in messages
 */
object AutoSignInManager {

    var shouldShowAutoSignInMessage = AtomicBoolean(false)

    @VisibleForTesting
    @JvmStatic
    fun isAutoSignInEnabled(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.enable_auto_pick_current_account)
    }

    @VisibleForTesting
    @JvmStatic
    fun isMessageToBeShown(it: Activity): Boolean {
        if (it is AppLockActivity) {
            return false
        }
        // Activities that pass DEFER_SIGNIN_PROMPT=true suppress the message.
        val value = it.intent.getBooleanExtra("DEFER_SIGNIN_PROMPT", false)
        return !value
    }

    /**
     * Set the current account if HasSwitcherModule exists and current account is yet not set
     * @param context context
     * @param isShowSignInMessage whether to show the sign in message or not
     */
    @JvmStatic
    fun autoSetCurrentAccountIfIsEmpty(context: Context, isShowSignInMessage: Boolean) {
        val currentAccountName = AccountUtils.getCurrentAccountIfHasSwitcherModule(context)
        // This only runs when auto sign-in is enabled and no current account is set yet, so an
        // existing choice is never overwritten.
        if (isAutoSignInEnabled(context) && TextUtils.isEmpty(currentAccountName)) {
            val authManager = AuthManager.getInstance(context) as AuthManager
            val sortedAccounts = authManager.allAccounts
                    .toList()
                    .filter { it.isActive }
                    .sortedWith(compareBy({ -(((it as Account).getUserData("account_latest_active_timestamp"))?.toLongOrNull() ?: 0) }, { it.displayName }))

            sortedAccounts.firstOrNull()?.let {
                // A null user name is stored as an empty string.
                val accountName = it.userName ?: ""
                AccountUtils.setCurrentAccountIfHasSwitcherModule(context, accountName)
                AnalyticsTracker.getInstance().logEvent("phnx_auto_sign_in_current_account_set", null)
                val previousUsername = authManager.appLifecycleObserver.ssoManager.previousUsername
                val newUsername = AccountUtils.getCurrentAccountIfHasSwitcherModule(context)
                // when previous username is different from current username, the current account has changed
                // that is the trigger to set the boolean to true for showing the auto sign in message
                // this boolean is reset to false when the dialog has been shown
                shouldShowAutoSignInMessage.set(!TextUtils.isEmpty(newUsername) && newUsername != previousUsername)
                if (isShowSignInMessage) {
                    showAutoSignInMessage(context, it)
                }
            }
        }
    }

    /*
     * display the auto sign in message
     */
    @JvmStatic
    fun showAutoSignInMessage(context: Context, account: IAccount) {
        val authManager = AuthManager.getInstance(context) as AuthManager
        val activity = authManager.activityLifecycleHandler.getCurrentTopActivity()

        // No message is shown over the app lock screen, when the intent asks to defer the prompt,
        // or when the app is in the background.
        if (activity != null && isMessageToBeShown(activity) && authManager.appLifecycleObserver.isAppForeground) {
            showMessage(activity, account)
        }
    }

    /*
     * Displays  the sign in message
     */
    @JvmStatic
    fun showMessage(currentTopActivity: Activity, account: IAccount) {
        val autoSignInDialogFragment = AutoSignInDialogFragment()
        val bundle = Bundle()
        bundle.putString(AutoSignInDialogFragment.DISPLAY_USERNAME_KEY, account.userName)
        bundle.putString(AutoSignInDialogFragment.DISPLAY_IMAGE_URI_KEY, account.imageUri)
        autoSignInDialogFragment.arguments = bundle

        try {
            // Only FragmentActivity hosts can show the dialog; any other top activity causes a
            // ClassCastException, which is logged and ignored.
            val fragmentActivity = currentTopActivity as FragmentActivity
            // When Activity encounters Class Cast Exception then it just doesn't add fragment and returns
            val fragmentManager = fragmentActivity.supportFragmentManager
            val phoenixRemoteConfigManager = PhoenixRemoteConfigManager.getInstance(currentTopActivity)
            val conf = phoenixRemoteConfigManager.getConfiguration()
            // set the duration of showing the dialog to the remote config value if it has been set, else set it to 10 seconds by default
            val delayMilliseconds: Long = conf?.optInt("auto_sign_in_dialog_display_time_in_seconds", 10)?.times(1000L)
                    ?: 10000L
            autoSignInDialogFragment.show(fragmentManager, "AutoSignInDialogFragment", delayMilliseconds)
        } catch (e: ClassCastException) {
            AnalyticsTracker.logSampledEvent("phnx_auto_sign_in_class_cast_error", null)
        }
    }

    /**
     * Checks if auto sign in message should be shown and if applicable, try loading and showing it
     * @param mAppContext
     */
    fun autoSignInMessageCheck(mAppContext: Context) {
        // The flag is checked first so that account lookup and the UI thread hop only happen when
        // a change is pending.
        if (shouldShowAutoSignInMessage.get()) {
            val currentAccountName = AccountUtils.getCurrentAccountUsername(mAppContext)
            if (!TextUtils.isEmpty(currentAccountName)) {
                val currentAccount = AuthManager.getInstance(mAppContext)
                        .getAccount(currentAccountName)
                // show the dialog on ui thread
                UiThreadUtils.runOnUiThread(Runnable {
                    // The lookup result is asserted non-null, so an account that was removed since
                    // the username was read will throw on the UI thread.
                    showAutoSignInMessage(mAppContext, currentAccount!!)
                })
            }
        }
    }
}
