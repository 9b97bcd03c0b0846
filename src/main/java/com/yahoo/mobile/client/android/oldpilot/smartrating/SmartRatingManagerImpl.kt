/*
 * Decides whether the smart rating prompt may appear and handles its two main answers. Each Source
 * maps to a Config that pairs the dialog texts and an instrumentation prefix with an extra gate.
 * start launches SmartRatingDialogActivity only when SmartRatingPrefs reports that no prompt has
 * been shown yet and the source's gate passes. The companion's button handlers are called from the
 * dialog. They log a click event built from the prefix, then either request the Play in-app review
 * flow or open the dislike activity. The dialog sets the shown flag when it is dismissed, so after
 * any prompt closes, later start calls do nothing.
 */
package com.yahoo.mobile.client.android.oldpilot.smartrating

import android.content.Context
import android.os.Parcelable
import com.google.android.play.core.review.ReviewManagerFactory
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.share.ShareAppUtils
import com.yahoo.mobile.client.android.abu.common.smartrating.SmartRatingManager
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.parcelize.Parcelize

class SmartRatingManagerImpl : SmartRatingManager {

    /**
     * This map is filled once in init. A source with no entry here never shows the prompt.
     */
    private val configHashMap = HashMap<SmartRatingManager.Source, Config>()

    private fun shouldShowSmartRatingPopup(): Boolean {
        return !SmartRatingPrefs.hasShown()
    }

    /**
     * The redeem-voucher and task sources keep the default gate, which always passes.
     */
    init {
        configHashMap[SmartRatingManager.Source.REDEEM_VOUCHER] = Config(
            uiConfig = UIConfig(
                title = string(R.string.popup_smart_rating_title_redeem_voucher),
                description = string(R.string.popup_smart_rating_desc_custom),
                i13nPrefix = "voucher"
            )
        )
        configHashMap[SmartRatingManager.Source.TASK] = Config(
            uiConfig = UIConfig(
                title = string(R.string.popup_smart_rating_title_task_completion),
                description = string(R.string.popup_smart_rating_desc_custom),
                i13nPrefix = "task"
            )
        )
        // The gate reads the count on every start call. A count of 7 blocks the prompt, while 8 or
        // more lets it through.
        configHashMap[SmartRatingManager.Source.NOTIFICATION] = Config(
            uiConfig = UIConfig(
                title = string(R.string.popup_smart_rating_title_general),
                description = string(R.string.popup_smart_rating_desc_general),
                i13nPrefix = "notification"
            ),
            isPassExtraCondition = {
                SmartRatingPrefs.getTodayClickNotificationCount() >= 8
            }
        )
    }

    override fun start(context: Context, source: SmartRatingManager.Source) {
        Log.d(TAG, "start() is called")

        // hasShown is checked first, so once any prompt has been dismissed, no source's gate is
        // evaluated again.
        if (shouldShowSmartRatingPopup()) {
            Log.d(TAG, "Smart Rating Popup Dialog can be shown")
            val config = configHashMap[source]
            // Comparing with true treats a missing config (null) the same as a failing gate.
            if (config?.isPassExtraCondition() == true) {
                SmartRatingDialogActivity.launch(context, config.uiConfig)
            }
        }
    }

    @Parcelize
    data class UIConfig(val title: String, val description: String, val i13nPrefix: String): Parcelable
    /**
     * The default gate always returns true. Only the notification entry overrides it.
     */
    data class Config(val uiConfig: UIConfig, val isPassExtraCondition: () -> Boolean = { true })
    companion object {
        const val TAG = "SmartRatingManagerImpl"

        private fun logEvent(id: String, action: String) {
            val parameters = HashMap<String, String>()
            // The element name joins the prefix and the action: for example, prefix voucher with
            // action like gives voucher-like.
            parameters["elm"] = "$id-$action"
            Yi13nUtil.logEvent(
                "popup_smartrating_click",
                SpaceIdUtils.getSpaceIdGroup().spaceIdAppLocal, parameters
            )
        }


        // config may be null. In that case nothing is logged, but the dislike activity still
        // opens.
        fun onNegativeButtonClick(context: Context, config: UIConfig?) {
            Log.d(TAG, "onNegativeButtonClick(): start dislike flow")
            config?.apply {
                logEvent(i13nPrefix, "unlike")
            }
            SmartRatingDislikeActivity.launchForDislikeFlow(context)

        }

        fun onPositiveButtonClick(context: Context, config: UIConfig?) {
            Log.d(TAG, "onPositiveButtonClicked(): start Google in-app review flow")

            config?.apply {
                logEvent(i13nPrefix, "like")
            }

            // requestReviewFlow fetches a ReviewInfo asynchronously, and the listener below
            // branches on whether that fetch succeeded.
            val manager = ReviewManagerFactory.create(context);

            val request = manager.requestReviewFlow();
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "onPositiveButtonClicked(): request a ReviewInfo success")
                    /**
                     * From docs: The system may decide not to show the full dialog.
                     * Instead, it may choose to show no UI at all, or just a toast.
                     * In any case, the in-app review flow may be omitted, so don't rely on displaying
                     * the flow as a reliable way to provide a link to your Google Play Store listing.
                     */

                    val reviewInfo = task.result
                    // Launching the review needs an Activity, so this uses the recorded foreground
                    // activity instead of the passed context. If none is recorded, the review is
                    // skipped with no other action.
                    val currentActivity = CommonModule.currentForegroundActivityRef.get()
                    if (currentActivity != null) {
                        Log.d(TAG, "onPositiveButtonClicked(): launch review flow with reviewInfo")
                        val flow = manager.launchReviewFlow(currentActivity, reviewInfo);
                        flow.addOnCompleteListener { _ ->
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                            Log.d(TAG, "onPositiveButtonClicked(): Review Flow complete!")
                        }
                    }
                } else {
                    // When no ReviewInfo can be obtained, the store listing for this package opens
                    // instead, and then the exception message is logged.
                    ShareAppUtils.launchAppStore(context.packageName, context)
                    Log.d(TAG, "Problems on creating ReviewInfo: ${task.exception?.message}" )
                    // Stack traces are printed only in builds other than production.
                    if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                        task.exception?.printStackTrace()
                    }
                }
            }
        }
    }
}
