/*
 * Carries out MCS SDK navigation and account requests using app-wide state from CommonModule. Each
 * navigation call reads the current foreground activity and does nothing if there is none, so
 * requests made while no activity is in front are lost. Cookie refresh and sign-in go through the
 * AccountHelper singleton.
 */
package com.yahoo.mobile.client.android.oldpilot.mcs

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.mcs.delegate.MCSBehaviorDelegate
import com.yahoo.mobile.client.android.mcs.delegate.MCSCookieRefreshListener
import com.yahoo.mobile.client.android.mcs.listener.MCSCallback

class MCSDefaultBehavior : MCSBehaviorDelegate {

    override fun navigateToMCSHome() {
        CommonModule.currentForegroundActivityRef.get()?.let { activity ->
            activity.startActivity(CommonModule.app.intentProvider.getMCSDefaultIntent(activity))
        }
    }

    /**
     * Only productId selects the rush-buy item; activityId does not reach the intent.
     */
    override fun onFlashSaleItemClicked(activityId: String, productId: String) {
        CommonModule.currentForegroundActivityRef.get()?.let { activity ->
            activity.startActivity(
                CommonModule.app.intentProvider.getRushBuyItemIntent(
                    activity,
                    productId
                )
            )
        }
    }

    /**
     * Passes a null product to the same rush-buy intent provider used for single items.
     */
    override fun onFlashSaleWatchMoreClicked(activityId: String) {
        CommonModule.currentForegroundActivityRef.get()?.let { activity ->
            activity.startActivity(
                CommonModule.app.intentProvider.getRushBuyItemIntent(
                    activity,
                    null
                )
            )
        }
    }

    /**
     * The URL is handled as a deep link from the foreground activity rather than by starting an
     * intent here.
     */
    override fun openContentUrl(url: String) {
        CommonModule.currentForegroundActivityRef.get()?.let { activity ->
            CommonModule.app.handleDeepLink(activity, url)
        }
    }

    /**
     * Turns the helper's failure and success callbacks into false and true for the SDK listener.
     */
    override fun requestRefreshCookie(callback: MCSCookieRefreshListener) {
        AccountHelper.getInstance().ensureAccountValidate(object : AccountHelper.RefreshCookieCallback {
            override fun onFailed() {
                callback.onCookieRefreshed(false)
            }

            override fun onSuccess() {
                callback.onCookieRefreshed(true)
            }
        })
    }

    override fun requestUserSignIn(callback: MCSCallback<Boolean>?) {
        AccountHelper.getInstance().requestLogIn()
    }
}
