/*
 * Decides whether to prompt the user about terms-of-service data from TosManager, and which prompt
 * to show. showAlertForCurrentData runs execute right away when the cached data is agreed.
 * Otherwise it refetches through getTos, then either runs execute or shows a prompt; on error it
 * prompts from the cached data. The prompt is an AlertDialog for ask, disagreed or upgrade states,
 * and AtosAlertDialogFragment for suspended, not-current-region or over180 states. The dialog's
 * positive button reads TosManager again when clicked and opens MembershipATosCheckActivity.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.tos

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.membership.AtosAlertDialogFragment
import com.yahoo.mobile.client.android.abu.membership.activity.MembershipATosCheckActivity
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.isAgreed
import com.yahoo.mobile.client.android.abu.membership.tos.isDisagreed
import com.yahoo.mobile.client.android.abu.membership.tos.isNotCurrentRegion
import com.yahoo.mobile.client.android.abu.membership.tos.isSuspend
import com.yahoo.mobile.client.android.abu.membership.tos.isUpgrade
import com.yahoo.mobile.client.android.abu.membership.tos.over180
import com.yahoo.mobile.client.android.abu.membership.tos.shouldAskATos

const val TAG = "ATOS_DATA_ALERT"

/**
 * intentAfterATosAgreed is passed on to the check activity. execute runs only once the data is
 * agreed.
 */
fun TosManager.showAlertForCurrentData(
    fragmentActivity: FragmentActivity,
    intentAfterATosAgreed: Intent? = null,
    execute: (() -> Unit)? = null
) {
    val data = tosData
    // When tosData is null, nothing happens: execute is not run and no prompt is shown.
    if (data != null) {
        if (!data.isAgreed()) {
            // Not agreed yet: fetch the latest data.
            getTos({ resData -> onTosDataReceived(execute, fragmentActivity, intentAfterATosAgreed, resData) }) { error ->
                onTosError(this, fragmentActivity, error)
            }
            // Returns early so that execute is deferred to the fetch callback.
            return
        } else {
            execute?.invoke()
        }
    }
}

private fun onTosError(tM: TosManager, fragmentActivity: FragmentActivity, e: Throwable) {
    // Falls back to the cached tosData, which may be older than the request that failed.
    showPopupOrAlertInternal(tM.tosData, fragmentActivity)
}

private fun onTosDataReceived(
    execute: (() -> Unit)?,
    fragmentActivity: FragmentActivity,
    intentAfterATosAgreed: Intent?,
    resData: ATosData
) {
    if (resData.isAgreed()) {
        execute?.invoke()
    } else {
        showPopupOrAlertInternal(resData, fragmentActivity, intentAfterATosAgreed)
    }
}

/**
 * 如果需要彈出，則彈出並回傳 true。灰色區不顯示會回傳 false。一般沒 ATos 資料可查則不彈(ex:尚未登入或無連線)
 */
private fun showPopupOrAlertInternal(
    data: ATosData?,
    fragmentActivity: FragmentActivity,
    intentAfterATosAgreed: Intent? = null
): Boolean {
    val fM = fragmentActivity.supportFragmentManager
    // A finishing or destroyed activity gets no dialog, and the function returns false.
    val isAlreadyFinishedOrDestroyed = fragmentActivity.isFinishing || fragmentActivity.isDestroyed
    val canBeShown = data != null && !isAlreadyFinishedOrDestroyed

    // This group is checked first, so data matching both groups gets the AlertDialog rather than
    // the fragment.
    if (canBeShown && (data!!.shouldAskATos() || data.isDisagreed() || data.isUpgrade())) {
        // Use the data held by TosManager instead of the passed data.
        val d = TosManager.getInstance(fragmentActivity).tosData
        if (d != null) {

            fragmentActivity.runOnUiThread { realShow(fragmentActivity, d, intentAfterATosAgreed) }
        }
        // Returns true once the state matches, whether or not d is present.
        return true
    } else {
        if (canBeShown && (data!!.isSuspend() || data.isNotCurrentRegion() || data.over180())) {
            AtosAlertDialogFragment.newInstance(data).show(fM, TAG)
            return true
        }
    }
    return false
}

private fun realShow(activity: FragmentActivity, data: ATosData, intentAfterATosAgreed: Intent? = null) {
    // Title, message and button labels all come from data. Negative or cancel only dismisses, so
    // execute is never run from here.
    AlertDialog.Builder(activity).apply {
        setTitle(data.title)
        setMessage(data.description)
        setPositiveButton(data.btnMoreText, activity.onOpenTosClicked(intentAfterATosAgreed))
        setNegativeButton(data.btnCloseText) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        setCancelable(true)
    }.create().apply {
        show()
    }
}

/**
 * Returns a click listener that reads TosManager data at click time. That means a state change
 * made after the dialog was shown is respected. The activity is launched only if the current data
 * still needs asking.
 */
private fun FragmentActivity.onOpenTosClicked(intentAfterATosAgreed: Intent? = null) =
    { dialogInterface: DialogInterface, i: Int ->
        dialogInterface.dismiss()

        // Use the data held by TosManager instead of the dialog's data.
        val d = TosManager.getInstance(this).tosData

        if (d.shouldAskATos() || d.isDisagreed() || d.isUpgrade()) {
            this.startActivity(MembershipATosCheckActivity.launchIntent(this, d!!.url, intentAfterATosAgreed))
        }
    }
