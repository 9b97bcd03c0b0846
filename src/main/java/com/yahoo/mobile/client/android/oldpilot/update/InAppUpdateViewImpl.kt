/*
 * Backs the update manager's view with an AppCompatActivity: the lifecycle comes from the
 * activity, the force dialog is a fragment looked up by a fixed tag, and the preparing and ready
 * messages are hour-long toasts. A flag records whether the flexible Play flow is on screen. It is
 * set when the manager reports starting the flow, and cleared when the host passes back a result
 * carrying REQ_IN_APP_UPDATE.
 */
package com.yahoo.mobile.client.android.oldpilot.update

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Shared by showForceUpdateDialog and isShowingForceUpdateDialog; the lookup only finds the dialog
 * if both use the same tag.
 */
const val FORCE_UPGRADE_DIALOG_TAG = "force_upgrade_dialog"

/**
 * Implement the required [InAppUpdateView] required by [InAppUpdateManager]
 */
class InAppUpdateViewImpl(private val activity: AppCompatActivity) : InAppUpdateManager.InAppUpdateView {
    private var isShowingFlexibleUpdateActivity = false

    override fun getActivity(): Activity = activity

    override val lifecycle: Lifecycle get() = activity.lifecycle

    /**
     * A matching code is consumed: the flag is cleared and true is returned. Any other code leaves
     * the flag unchanged.
     */
    override fun isReturnedFromFlexibleUpdateActivity(requestCode: Int): Boolean {
        if (requestCode == REQ_IN_APP_UPDATE) {
            isShowingFlexibleUpdateActivity = false
            return true
        }
        return false
    }

    override fun isShowingFlexibleUpdateActivity(): Boolean {
        return isShowingFlexibleUpdateActivity
    }

    override fun isShowingForceUpdateDialog(): Boolean {
        // Counts as showing only when the fragment is added, visible and not being removed, so a
        // dialog in the middle of dismissal reads as not showing.
        val forceUpgradeDialog: Fragment? = activity.supportFragmentManager.findFragmentByTag(FORCE_UPGRADE_DIALOG_TAG)
        return (forceUpgradeDialog != null && forceUpgradeDialog.isAdded && forceUpgradeDialog.isVisible && !forceUpgradeDialog.isRemoving)
    }

    override fun onFlexibleUpdateActivityStarted() {
        isShowingFlexibleUpdateActivity = true
    }

    override fun showForceUpdateDialog(title: String?, message: String?, confirm: String?) {
        // Show force upgrade dialog
        ForceUpdateDialogFragment.getInstance(activity, title, message, confirm)
            .show(activity.supportFragmentManager, FORCE_UPGRADE_DIALOG_TAG)
    }

    /**
     * 60 * 60 * 1000 = 3,600,000 ms. This is called again on each PENDING or DOWNLOADING state
     * report.
     */
    override fun showPreparingUpdateMessage() {
        val message = activity.getString(R.string.in_app_update_preparing)
        FujiToastUtils.showMessage(
            message = message,
            type = ToastType.INFO,
            durationMs = 60 * 60 * 1000, // one hour
        )
    }

    /**
     * The toast's button runs the manager's callback, which calls completeUpdate.
     */
    override fun showReadyUpdateButton(onContinueClicked: () -> Unit) {
        val message = activity.getString(R.string.in_app_update_available_to_install)
        FujiToastUtils.showMessage(
            message = message,
            type = ToastType.INFO,
            durationMs = 60 * 60 * 1000, // one hour
            buttonText = activity.getString(R.string.in_app_update_restart),
            action = { onContinueClicked() },
        )
    }
}
