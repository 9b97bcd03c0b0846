/*
 * Picks which one-time prompt the first screen shows: a new-feature page, survey or quiz bottom
 * panels, a menu hint, a notification prompt or feature cues. It does this by loading candidate
 * tasks into a FirstScreenTaskQueue when the activity is created. Each task gets a callback and
 * reports through it whether something was actually shown. onNewslandShown dismisses any open
 * bottom panel and hands an event to the queue, while the panel's onDismissed callback resets
 * currentBottomPanel to null. onActivityResume refreshes the stored shown flags for the menu hint
 * and quiz campaign. If onActivityCreate has not run, or the enable flag is off, no tasks are ever
 * added.
 */
package com.yahoo.mobile.client.android.oldpilot.firstscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureI13nEvent
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureManager
import com.yahoo.mobile.client.android.abu.common.view.BottomFragment
import com.yahoo.mobile.client.android.abu.common.view.BottomFragmentModule
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.nps.NpsHelper
import com.yahoo.mobile.client.android.oldpilot.nps.NpsSurveyConfig
import com.yahoo.mobile.client.android.oldpilot.preferences.AppFeatureCuePreferences
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignActivity
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignConfig
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignHelper
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Entry
import com.yahoo.mobile.client.android.oldpilot.settings.my.MySettingActivity
import com.yahoo.mobile.client.android.oldpilot.supersurvey.SuperSurveyConfig
import com.yahoo.mobile.client.android.oldpilot.supersurvey.SuperSurveyHelper
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuMONFeatureHintHelper

/**
 * Controller for the first screen.
 */
class FirstScreenController internal constructor(
        private val view: FirstScreenView,
        private val npsHelper: NpsHelper,
        private val superSurveyHelper: SuperSurveyHelper,
        private val quizCampaignHelper: QuizCampaignHelper,
        private val ymenuMONFeatureHintHelper: YMenuMONFeatureHintHelper,
        private val newFeatureManager: NewFeatureManager = CommonModule.app.newFeatureManager,
        private val notificationDriverHelper: NotificationDriverHelper = object : NotificationDriverHelper {
            /**
             * The default check asks the system whether this app's notifications are enabled, and
             * the notification driver task only shows its panel when this returns false.
             */
            override fun isNotificationEnabled(context: Context): Boolean {
                return NotificationManagerCompat.from(context).areNotificationsEnabled()
            }

            /**
             * The default action launches the app's own MySettingActivity rather than a system
             * settings screen.
             */
            override fun openNotificationSetting(context: Context) {
                MySettingActivity.launch(context)
            }
        }
) {
    // Holds the panel most recently shown by a showBottomPanelIfAvailable overload or
    // showNotificationDriverBottomPanel. Each panel's onDismissed callback sets it back to null,
    // so onNewslandShown has nothing to dismiss once a panel is gone.
    private var currentBottomPanel: BottomFragment? = null

    // Filled by initQueue and consumed from onNewslandShown. It is built with TAG.
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val queue = FirstScreenTaskQueue(TAG)

    // These are the screen-side operations the controller needs. The hint and feature-cue methods
    // report through onResult whether anything appeared, and the tasks forward that result.
    interface FirstScreenView {
        val activity: Activity

        // Returns the shown panel so the controller can dismiss it later. onDismissed is where the
        // controller drops its reference.
        fun showBottomPanel(module: BottomFragmentModule, tag: BottomPanelTag, onOkClicked: () -> Unit, onCloseClicked: () -> Unit, onDismissed: () -> Unit): BottomFragment

        fun openChromeTab(url: String)

        val newFeatureFragmentManager: FragmentManager

        fun showYMenuMONFeatureHint(hintText: String, onResult: (shown: Boolean) -> Unit)

        fun showFeatureCueMboxEntryIfNeed(onResult: (shown: Boolean) -> Unit)

        fun showFeatureCueTabPreferenceEntryIfNeed(onResult: (shown: Boolean) -> Unit)

        fun showFeatureCueExplorelandEntryIfNeed(onResult: (shown: Boolean) -> Unit)
    }

    // Wraps the notification check and the settings navigation. The constructor supplies a default
    // implementation when none is passed.
    interface NotificationDriverHelper {
        fun isNotificationEnabled(context: Context): Boolean

        fun openNotificationSetting(context: Context)
    }

    // Passed to the view with each panel. Each value matches exactly one show path in this class.
    enum class BottomPanelTag {
        NPS_SURVEY,
        SUPER_SURVEY,
        NOTIFICATION_DRIVER,
        QUIZ_CAMPAIGN,
    }

    // Shows the NPS survey panel when a config exists, and returns false on a null config so the
    // task reports nothing shown. setSurveyed is called with the survey link as soon as the panel
    // is requested, whatever the user then taps.
    private fun showBottomPanelIfAvailable(config: NpsSurveyConfig?): Boolean {
        if (config == null) return false

        val activity = view.activity

        val module: BottomFragmentModule = with(activity) {
            BottomFragmentModule(
                    getString(R.string.nps_survey_description),
                    getString(R.string.nps_survey_ok),
                    3,
                    R.drawable.common_ic_launcher_super_image)
        }

        this.currentBottomPanel = view.showBottomPanel(
                module,
                BottomPanelTag.NPS_SURVEY,
                onOkClicked = {
                    npsHelper.openSurvey(activity)
                },
                onCloseClicked = ::ignoreNpsClose,
                onDismissed = ::clearNpsPanel
        )


        npsHelper.setSurveyed(config.surveyLink)
        return true
    }

    // Follows the same flow as the NPS overload, but OK opens config.link in a Chrome tab and
    // setSurveyed is keyed by config.number instead of a link.
    private fun showBottomPanelIfAvailable(config: SuperSurveyConfig?): Boolean {
        if (config == null) return false

        val activity = view.activity

        val module: BottomFragmentModule = with(activity) {
            BottomFragmentModule(
                    getString(R.string.super_survey_description),
                    getString(R.string.super_survey_ok),
                    3,
                    R.drawable.common_ic_launcher_super_image)
        }

        this.currentBottomPanel = view.showBottomPanel(
                module,
                BottomPanelTag.SUPER_SURVEY,
                onOkClicked = {
                    openSuperSurveyChromeTab(config)
                },
                onCloseClicked = ::ignoreSuperSurveyClose,
                onDismissed = ::clearSuperSurveyPanel
        )


        superSurveyHelper.setSurveyed(config.number)
        return true
    }

    // Builds the quiz panel from the config's background image URL at a 2.5:1 ratio, with empty
    // text and no icon. Once shown, it logs an impression event and calls notifyShown before
    // returning true.
    private fun showBottomPanelIfAvailable(config: QuizCampaignConfig?): Boolean {
        if (config == null) return false
        val module = BottomFragmentModule("",
                "",
                3,
                0,
                "",
                backgroundImageUrl = config.backgroundImageUrl,
                backgroundImageRatio = "2.5:1",
                descTextColor = R.color.common_pure_batcave_color
                )

        this.currentBottomPanel = view.showBottomPanel(
                module,
                BottomPanelTag.QUIZ_CAMPAIGN,
                onOkClicked = {
                    onQuizCampaignPanelClicked()
                },
                onCloseClicked = ::ignoreQuizCampaignClose,
                onDismissed = ::clearQuizCampaignPanel
        )
        Yi13nUtil.logEvent("quizcampaign_entry_impression",
                SpaceIdUtils.getSpaceIdGroup().spaceIdNewsland,
                mapOf<String, String>(Yi13nParam.P_SEC to "newsland",
                        Yi13nParam.P_SUBSEC to "quizcampaign")
        )
        quizCampaignHelper.notifyShown()
        return true
    }

    // Adds the new-feature task and the three feature-cue tasks only if their manager or
    // preference allows it at creation time. The NPS, super survey, quiz, menu hint and
    // notification driver tasks are always added and decide when they run. The tasks get distinct
    // priorities from 1 to 9.
    private fun initQueue() {
        if (newFeatureManager.canShow(NewFeatureManager.Page.NEWSLAND)) {
            queue.add(Task(TASK_ID_NEW_FEATURE, TASK_PRIORITY_1) {
                runNewFeatureTask(it)
            })
        }

        queue.add(Task(TASK_ID_BOTTOM_PANEL_NPS, TASK_PRIORITY_2) {
            runNpsTask(it)
        })
        queue.add(Task(TASK_ID_BOTTOM_PANEL_SUPER_SURVEY, TASK_PRIORITY_3) {
            runSuperSurveyTask(it)
        })
        queue.add(Task(TASK_ID_BOTTOM_PANEL_QUIZ_CAMPAIGN, TASK_PRIORITY_4) {
            runQuizCampaignTask(it)
        })
        queue.add(Task(TASK_ID_YMENU_MON_FEATURE_HINT, TASK_PRIORITY_5) {
            runYMenuHintTask(it)
        })
        queue.add(Task(TASK_ID_BOTTOM_PANEL_NOTIFICATION_DRIVER, TASK_PRIORITY_6) {
            runNotificationDriverTask(it)
        })

        val appFeatureCuePreferences = AppFeatureCuePreferences
        if (appFeatureCuePreferences.canShowMboxEntryFeatureCue()) {
            queue.add(Task(TASK_ID_FEATURE_CUE_MBOX_ENTRY, TASK_PRIORITY_7) {
                runMboxEntryTask(it)
            })
        }
        if (appFeatureCuePreferences.canShowNewslandTabPreferenceEntryFeatureHint()) {
            queue.add(Task(TASK_ID_FEATURE_CUE_TAB_PREFERENCE_ENTRY, TASK_PRIORITY_8) {
                runTabPreferenceEntryTask(it)
            })
        }
        if (appFeatureCuePreferences.canShowExplorelandEntryHint()) {
            queue.add(Task(TASK_ID_FEATURE_CUE_EXPLORELAND_ENTRY, TASK_PRIORITY_9) {
                runExplorelandEntryTask(it)
            })
        }
    }

    // Rechecks the preference at run time, because it may have changed after initQueue. When the
    // cue was shown, the shown flag is stored before the result goes back to the queue.
    private fun runMboxEntryTask(onResult: (Boolean) -> Unit) {
        if (AppFeatureCuePreferences.canShowMboxEntryFeatureCue()) {
            view.showFeatureCueMboxEntryIfNeed { onMboxEntryResult(onResult, it) }
        } else {
            onResult(false)
        }
    }

    private fun onMboxEntryResult(onResult: (Boolean) -> Unit, shown: Boolean) {
        if (shown) {
            AppFeatureCuePreferences.notifyMboxEntryFeatureCueShown()
        }
        onResult(shown)
    }

    // Unlike the other cue tasks, this one has no preference recheck and no flag update. The
    // view's result is passed straight through.
    private fun runTabPreferenceEntryTask(onResult: (Boolean) -> Unit) {
        view.showFeatureCueTabPreferenceEntryIfNeed(onResult)
    }

    private fun runExplorelandEntryTask(onResult: (Boolean) -> Unit) {
        if (AppFeatureCuePreferences.canShowExplorelandEntryHint()) {
            view.showFeatureCueExplorelandEntryIfNeed { onExplorelandEntryResult(onResult, it) }
        } else {
            onResult(false)
        }
    }

    private fun onExplorelandEntryResult(onResult: (Boolean) -> Unit, shown: Boolean) {
        if (shown) {
            AppFeatureCuePreferences.notifyExplorelandEntryHintShown()
        }
        onResult(shown)
    }

    // Rechecks canShow at run time. The result is whatever showIfNeed returns, logged with
    // newsland/home tracking parameters.
    private fun runNewFeatureTask(onResult: (Boolean) -> Unit) {
        val page = NewFeatureManager.Page.NEWSLAND
        if (newFeatureManager.canShow(page)) {
            onResult(newFeatureManager.showIfNeed(
                    page,
                    view.newFeatureFragmentManager,
                    NewFeatureI13nEvent(
                            SpaceIdUtils.getSpaceIdGroup().spaceIdNewsland,
                            mapOf(
                                    Yi13nParam.P_SEC to "newsland",
                                    Yi13nParam.P_SUBSEC to "home"
                            )
                    )
            ))
        } else {
            onResult(false)
        }
    }

    // The config is read when the task runs, not when it is queued, so a null config at that
    // moment yields false.
    private fun runNpsTask(onResult: (Boolean) -> Unit) {
        val config = npsHelper.config
        onResult(showBottomPanelIfAvailable(config))
    }

    private fun runSuperSurveyTask(onResult: (Boolean) -> Unit) {
        val config = superSurveyHelper.getConfig()
        onResult(showBottomPanelIfAvailable(config))
    }

    private fun runQuizCampaignTask(onResult: (Boolean) -> Unit) {
        val config = quizCampaignHelper.getConfig()
        onResult(showBottomPanelIfAvailable(config))
    }

    // The hint text is read from the helper at run time. When the view reports the hint was shown,
    // onYMenuHintResult records that before forwarding the result.
    private fun runYMenuHintTask(onResult: (Boolean) -> Unit) {
        if (ymenuMONFeatureHintHelper.canShowYMenu3MONFeatureHint()) {
            view.showYMenuMONFeatureHint(ymenuMONFeatureHintHelper.yMenuMONHintText) { shown ->
                onYMenuHintResult(onResult, shown)
            }
        } else {
            onResult(false)
        }
    }

    private fun onYMenuHintResult(onResult: (Boolean) -> Unit, shown: Boolean) {
        if (shown) {
            AppFeatureCuePreferences.notifyYMenu3MONFeatureHintShown()
        }
        onResult(shown)
    }

    // Shows the panel only when the preference allows it and notifications are currently off. For
    // example, with notifications already enabled the task reports false and no panel appears. It
    // reports true right after the panel is requested, without waiting for user action.
    private fun runNotificationDriverTask(onResult: (Boolean) -> Unit) {
        if (AppFeatureCuePreferences.canShowNotificationDriverBottomPanel() &&
                !notificationDriverHelper.isNotificationEnabled(view.activity)) {
            showNotificationDriverBottomPanel()
            onResult(true)
        } else {
            onResult(false)
        }
    }

    // enable lives in the companion, so turning it off stops every controller from queueing tasks.
    fun onActivityCreate() {
        if (!enable) return

        initQueue()
    }

    // Both checks run in the given lifecycleScope and deliver their result through a callback. The
    // callbacks rewrite the stored shown flags so a later queue run sees the current hint text and
    // campaign.
    fun onActivityResume(lifecycleScope: LifecycleCoroutineScope) {
        ymenuMONFeatureHintHelper.checkYMenuMONHintTextUpdated(lifecycleScope) { updateYMenuHintShown(it) }
        quizCampaignHelper.checkQuizCampaignStarts(lifecycleScope) { updateQuizCampaignShown(it) }
    }

    // An empty hint text marks the hint as already shown. Any non-empty text clears the flag, so a
    // new text counts as not yet shown.
    private fun updateYMenuHintShown(hint: String) {
        if (hint.isEmpty()) {
            AppFeatureCuePreferences.notifyYMenu3MONFeatureHintShown()
        } else {
            AppFeatureCuePreferences.clearYMenu3MONFeatureHintShown()
        }
    }

    // An entry missing either its round or its banner URL, such as round "" with a banner set, is
    // marked shown. Only an entry with both fields present clears the flag.
    private fun updateQuizCampaignShown(entry: Entry) {
        if (entry.round.isEmpty() || entry.bannerUrl.isEmpty()) {
            quizCampaignHelper.notifyShown()
        } else {
            quizCampaignHelper.clearShown()
        }
    }

    /**
     * Called when the Newsland tab is shown: dismisses the current bottom panel
     * and consumes the task queue.
     */
    fun onNewslandShown() {
        currentBottomPanel?.dismiss()
        queue.consume(CONSUME_EVENT)
    }

    // These no-ops are passed as onCloseClicked, so closing a panel does nothing beyond what the
    // view itself does.
    private fun ignoreNpsClose() {
    }

    private fun ignoreSuperSurveyClose() {
    }

    private fun ignoreQuizCampaignClose() {
    }

    private fun ignoreNotificationDriverClose() {
    }

    // Each panel's onDismissed points at one of these four methods, and all of them reset the same
    // field.
    private fun clearNpsPanel() {
        currentBottomPanel = null
    }

    private fun clearSuperSurveyPanel() {
        currentBottomPanel = null
    }

    private fun clearQuizCampaignPanel() {
        currentBottomPanel = null
    }

    private fun clearNotificationDriverPanel() {
        currentBottomPanel = null
    }

    // Opens the survey link held in the config that was captured when the panel was built.
    private fun openSuperSurveyChromeTab(config: SuperSurveyConfig) {
        view.openChromeTab(config.link)
    }

    // Logs a tap event with newsland/quizcampaign parameters before starting QuizCampaignActivity
    // from the view's activity.
    private fun onQuizCampaignPanelClicked() {
        Yi13nUtil.logEvent("quizcampaign_entry_click",
                SpaceIdUtils.getSpaceIdGroup().spaceIdNewsland,
                mapOf<String, String>(Yi13nParam.P_SEC to "newsland",
                        Yi13nParam.P_SUBSEC to "quizcampaign")
                ,
                eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
        val activity = view.activity
        activity.startActivity(Intent(activity, QuizCampaignActivity::class.java))
    }

    // Builds the panel like the survey panels, but adds a background color. The preference is
    // marked shown right after display, so whether the user taps or closes does not affect that
    // flag.
    private fun showNotificationDriverBottomPanel() {
        val activity = view.activity
        val module: BottomFragmentModule = with(activity) {
            BottomFragmentModule(
                    getString(R.string.notification_driver_bottom_panel_description),
                    getString(R.string.notification_driver_bottom_panel_action),
                    3,
                    R.drawable.ic_notification_driver,
                    backgroundColor = R.color.common_next_topic_bar_bg
            )
        }

        this.currentBottomPanel = view.showBottomPanel(
                module,
                BottomPanelTag.NOTIFICATION_DRIVER,
                onOkClicked = {
                    onNotificationDriverPanelClicked(activity)
                },
                onCloseClicked = ::ignoreNotificationDriverClose,
                onDismissed = ::clearNotificationDriverPanel
        )
        AppFeatureCuePreferences.notifyNotificationDriverBottomPanelShown()
    }

    // Logs the tap with an elm parameter and then delegates to the helper, which by default opens
    // MySettingActivity.
    private fun onNotificationDriverPanelClicked(activity: Activity) {
        Yi13nUtil.logEvent("bottompanel_notification_click",
                SpaceIdUtils.getSpaceIdGroup().spaceIdNewsland,
                mapOf<String, String>("elm" to "Notification_drive",
                        Yi13nParam.P_SUBSEC to "home")
                ,
                eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
        notificationDriverHelper.openNotificationSetting(activity)
    }

    companion object {
        // Task ids and priorities of the first screen queue; a lower priority number runs first.
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TASK_ID_NEW_FEATURE = "NewFeature"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TASK_ID_NEW_FEATURE_POPUP_RETURNED = "NFP-Returned"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TASK_ID_BOTTOM_PANEL_NPS = "NPS"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TASK_ID_BOTTOM_PANEL_SUPER_SURVEY = "SuperSurvey"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TASK_ID_BOTTOM_PANEL_NOTIFICATION_DRIVER = "NotificationDriver"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TASK_ID_BOTTOM_PANEL_QUIZ_CAMPAIGN = "QuizCampaign"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TASK_ID_YMENU_MON_FEATURE_HINT = "YMenuMONFeatureHint"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TASK_ID_FEATURE_CUE_MBOX_ENTRY = "featureCueMBoxEntry"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TASK_ID_FEATURE_CUE_TAB_PREFERENCE_ENTRY = "featureCueTabPreferenceEntry"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TASK_ID_FEATURE_CUE_EXPLORELAND_ENTRY = "featureCueExplorelandEntry"
        private const val TAG = "FirstScreenController"
        /**
         * This flag is shared by all instances and is read only in onActivityCreate.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        var enable = true

        /**
         * These values are used only in initQueue, where each task gets its own value.
         */
        private const val TASK_PRIORITY_1 = 1
        private const val TASK_PRIORITY_2 = 2
        private const val TASK_PRIORITY_3 = 3
        private const val TASK_PRIORITY_4 = 4
        private const val TASK_PRIORITY_5 = 5
        private const val TASK_PRIORITY_6 = 6
        private const val TASK_PRIORITY_7 = 7
        private const val TASK_PRIORITY_8 = 8
        private const val TASK_PRIORITY_9 = 9
        /**
         * This is the event name that onNewslandShown hands to queue.consume.
         */
        private const val CONSUME_EVENT = "onNewslandShown"
    }
}
