/*
 * A settings screen fragment that turns adapter callbacks into actions such as opening activities,
 * showing dialogs, writing preferences and restarting the app. The view model is built from
 * MySettingDataSource, and the base fragment's adapter shows its rows. Each callback finds its row
 * by position in mainAdapter.currentList and routes on the row's SettingID. Text rows go through
 * handleItemClick and switch rows through onCheckedChanged. State shared across calls includes
 * versionClickedCount, which opens developer options on the tenth tap in non-production builds,
 * and the itemId argument, which is read once after a list commit to scroll to a row.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.my

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.AdapterView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.material.switchmaterial.SwitchMaterial
import com.quatador.mobile.privacy.PrivacyLink
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.app.AppRegion
import com.yahoo.mobile.client.android.abu.common.app.DeveloperPreferences
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager
import com.yahoo.mobile.client.android.abu.common.dialogfragment.ListDialogFragment
import com.yahoo.mobile.client.android.abu.common.dialogfragment.SingleChoiceDialogFragment
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.share.ShareAppUtils
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.membership.getIntentForMemberBenefits
import com.yahoo.mobile.client.android.abu.video.VideoSettings
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior.AbuVideoStreamRule
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.SkinSettingActivity
import com.yahoo.mobile.client.android.oldpilot.ads.taboola.TaboolaAdsTestActivity
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.BookOfAnswerActivity
import com.yahoo.mobile.client.android.oldpilot.membership.MembershipActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandRepository
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.TrainerTimerActivity
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationDebuggerActivity
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationTestHelper
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationUtils
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceActivity
import com.yahoo.mobile.client.android.oldpilot.podcast.PodcastHelper
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignActivity
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingFragment
import com.yahoo.mobile.client.android.oldpilot.settings.CommonSettingDataSource
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextArrowData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextSwitchData
import com.yahoo.mobile.client.android.oldpilot.settings.lifetools.LifeToolsSettingFragment
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class MySettingFragment : BaseSettingFragment() {

    /**
     * The factory builds the data source from CommonModule.application rather than the fragment's
     * context, and viewModels creates the instance only on first access.
     */
    override val viewModel by viewModels<MySettingViewModel>(
        factoryProducer = { viewModelFactory { initializer { MySettingViewModel(MySettingDataSource(CommonModule.application)) } } }
    )

    /**
     * The title is resolved through string() on first read and then cached by lazy.
     */
    override val settingTitle by lazy { string(R.string.settings_app_menu_setting) }

    /**
     * This listener is handed to the base adapter. Each callback checks the position or unwraps
     * the row, then delegates to a private method of this fragment.
     */
    override val adapterListener: BaseSettingAdapter.Listener = object : BaseSettingAdapter.Listener {
        override fun onCardButtonClicked(position: Int) {
            // Positions outside currentList, such as -1, return early so that
            // currentList[position] cannot throw IndexOutOfBoundsException.
            if (position < 0 || position >= mainAdapter.currentList.size) {
                return
            }
            // The cast is unchecked, so an element that is not SettingAdapterData throws
            // ClassCastException. Only NOTIFICATION_DRIVER has an action, and it runs only while
            // the fragment is attached.
            when ((mainAdapter.currentList[position] as SettingAdapterData).id) {
                SettingID.NOTIFICATION_DRIVER -> context?.let { context ->
                    NotificationUtils.openNotificationSettings(context)
                }
                else -> {}
            }
        }

        override fun onEnvCheckedChange(env: EnvironmentSwitchUtils.Environment) {
            // The chosen environment goes straight to EnvironmentSwitchUtils.setStaging through
            // envCheckedChanged.
            envCheckedChanged(env)
        }

        override fun onFooterItemClicked() {
            showPolicyDialog()
        }

        override fun onSwitchItemCheckedChanged(
            switchMaterial: SwitchMaterial,
            isChecked: Boolean,
            position: Int,
            handleSuccessfully: (Boolean) -> Unit
        ) {
            // handleSuccessfully is forwarded, but onCheckedChanged calls it only for the
            // notification topic ids.
            onCheckedChanged(isChecked, position, handleSuccessfully)
        }

        override fun onTextItemClicked(position: Int) {
            if (position < 0 || position >= mainAdapter.currentList.size) {
                return
            }
            // The same bounds check as the card path applies, and the same unchecked cast, before
            // handleItemClick routes the row by id.
            handleItemClick(mainAdapter.currentList[position] as SettingAdapterData)
        }

        override fun performAction(action: Int) {
            // The action value is ignored, so every action logs the same member-setting event
            // under the companion's spaceId.
            Yi13nUtil.logEvent(Yi13nParam.EVENT_MEMBER_SETTING_ACCT_CLICK, spaceId, null)
        }
    }

    /**
     * Counts taps on the version row and is never reset here. The developer options call fires
     * only when the count becomes exactly 10; taps 11, 12 and later do not fire it again within
     * this fragment instance.
     */
    private var versionClickedCount = 0

    private fun envCheckedChanged(env: EnvironmentSwitchUtils.Environment) {
        // When the fragment is detached, context is null and the change is dropped.
        context?.also { context ->
            EnvironmentSwitchUtils.setStaging(context, env)
        }
    }

    // Returns the url of this app in the Google Play web store
    private fun getGooglePlayLink(): String {
        // Any default locale string in RECOGNIZED_LOCALE is kept, so "zh_TW" stays "zh_TW". Any
        // other, such as "fr_FR", falls back to Locale.ENGLISH, which is "en".
        val locale = Locale.getDefault().toString()
        val finalLocale =
            if (RECOGNIZED_LOCALE.contains(locale)) locale else Locale.ENGLISH.toString()
        // The link resource is formatted with two arguments, the package name and then the locale.
        // requireContext throws if the fragment is detached.
        return getString(
            R.string.settings_app_google_play_link,
            requireContext().packageName,
            finalLocale
        )
    }

    private fun handleItemClick(rawItem: SettingAdapterData) {
        // A detached fragment ignores clicks.
        val context = context ?: return
        // The safe cast yields null for rows that are not arrow rows, and null matches no branch,
        // so those clicks do nothing.
        when (val item = rawItem as? SettingTextArrowData) {
            is SettingTextArrowData -> {
                item.title
                when (item.id) {

                    // Personalization
                    SettingID.PERSONALIZE_SKIN_SETTING -> {
                        startActivity(Intent(context, SkinSettingActivity::class.java))
                    }

                    SettingID.PERSONALIZE_NEWSLAND_TAB_PREFERENCE -> {
                        // Logged-out users get a login request instead of the tab preference
                        // screen.
                        if (AccountHelper.getInstance().isUserLoggedIn()) {
                            startActivity(Intent(context, TabPreferenceActivity::class.java))
                        } else {
                            AccountHelper.getInstance().requestLogIn()
                        }
                    }

                    // Notifications
                    SettingID.NOTIFICATION_EVERY_TOPIC -> {
                        showEverydayTopicSettings()
                    }

                    SettingID.NOTIFICATION_MY_FOLLOW -> {
                        MembershipActivity.launchFollowingEntitiesWithSubscribeBell(context)
                    }

                    // Video
                    SettingID.VIDEO_AUTOPLAY ->
                        showAutoPlayConfigDialog()

                    // Membership
                    SettingID.MEMBERSHIP_PROGRAM_BENEFITS -> {
                        startActivity(
                            getIntentForMemberBenefits(context)
                        )
                    }
                    // Personal Privacy
                    SettingID.PERSONAL_PRIVACY_SETTING_VIEW -> {
                        showPrivacySettingView()
                    }

                    SettingID.PERSONAL_CLEAR_COOKIES -> {
                        showClearCookiesDialog()
                    }

                    SettingID.PERSONAL_CLEAR_PODCAST_HISTORY -> {
                        showClearPodcastPlayRecordsDialog()
                    }

                    SettingID.PERSONAL_CLEAR_VOD_HISTORY -> {
                        showClearVodHistoryDialog()
                    }

                    // Others
                    SettingID.OTHERS_RATING -> rateThisApp()

                    SettingID.OTHERS_MEMBERSHIP_QA -> {
                        // TW gets the account help page without a topic anchor, and other regions
                        // get it with one. Both hosts start with the lowercased region name, so TW
                        // becomes "tw".
                        val membershipQAUrl = if (CommonModule.app.region == AppRegion.TW) {
                            "https://%s.help.yahoo.com/kb/account".format(
                                CommonModule.app.region.name.lowercase(Locale.US)
                            )
                        } else {
                            "https://%s.help.yahoo.com/kb/account#topic=TOP_YMBRPGM".format(
                                CommonModule.app.region.name.lowercase(Locale.US)
                            )
                        }
                        startActivity(AbuBrowserActivity.getDataIntent(context, membershipQAUrl))
                    }

                    SettingID.OTHERS_SHARE -> {
                        ShareAppUtils.launchSharePromoteSuperAppText(context)
                    }

                    // About
                    SettingID.ABOUT_VERSION -> {
                        // Production builds never count taps, so developer options cannot be
                        // unlocked there through this row.
                        if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                            // Pre-increment means the tenth tap brings the count to 10 and
                            // matches.
                            if (++versionClickedCount == 10) {
                                viewModel.showDeveloperOptions()
                            }
                        }
                    }

                    // Developer
                    SettingID.DEVELOP_NOTIFICATION_DEBUG -> {
                        startActivity(Intent(context, NotificationDebuggerActivity::class.java))
                    }

                    SettingID.DEVELOP_DEEPLINK_DEBUG -> {
                        NotificationTestHelper().postForDeepLinkTesting()
                    }

                    SettingID.DEVELOP_QUIZ_CAMPAIGN -> {
                        startActivity(Intent(context, QuizCampaignActivity::class.java))
                    }

                    SettingID.DEVELOP_TRAINER_TIMER_PREVIEW -> {
                        startActivity(Intent(context, TrainerTimerActivity::class.java))
                    }

                    SettingID.DEVELOP_BOOK_OF_ANSWER_PREVIEW -> {
                        startActivity(Intent(context, BookOfAnswerActivity::class.java))
                    }

                    SettingID.DEVELOP_VIDEO_PLAYER_VIEW_DEBUG -> {
                        // The toast shows the new value, which is the negation of the current one.
                        // It uses the fail style when debugging is being switched off and the
                        // success style when it is being switched on. The static flag is flipped
                        // afterwards.
                        val debug = AbuVideoStreamRule.debug
                        FujiToastUtils.showMessage("AbuVideoStreamRule.debug: ${!debug} (Only this session)",
                            if (debug) ToastType.FAIL else ToastType.SUCCESS_POSITIVE)
                        AbuVideoStreamRule.debug = !debug
                    }

                    SettingID.DEVELOP_TABOOLA_ADS_TEST -> {
                        // getContext() is checked again here, although the local context was
                        // already confirmed non-null above.
                        getContext()?.let {
                            startActivity(Intent(it, TaboolaAdsTestActivity::class.java))
                        }
                    }

                    SettingID.DEVELOP_CG_TABLIST_VERSION -> {
                        showTabListVersionDialog()
                    }

                    else -> {}
                }
            }
        }
    }

    private fun onCheckedChanged(
        isChecked: Boolean,
        position: Int,
        handleSuccessfully: (Boolean) -> Unit
    ) {
        // Like the text-click path, positions outside currentList are ignored. Non-switch rows and
        // ids not listed here are ignored too, and handleSuccessfully
        // is passed on only for the notification topics.
        when (val item = mainAdapter.currentList.getOrNull(position) as? SettingTextSwitchData) {
            is SettingTextSwitchData -> {
                when (item.id) {
                    // Personalization
                    SettingID.PERSONALIZE_STREAM_STYLE -> {
                        // Checked maps to BIG_CARD and unchecked to NORMAL. The value is written
                        // straight to the shared manager, and handleSuccessfully is not called.
                        CommonModule.app.streamStyleManager.streamStyle =
                            if (isChecked) StreamStyleManager.StreamStyle.BIG_CARD else {
                                StreamStyleManager.StreamStyle.NORMAL
                            }
                    }

                    // Notifications
                    SettingID.NOTIFICATION_BREAKING,
                    SettingID.NOTIFICATION_REWARD_POINT,
                    SettingID.NOTIFICATION_TOPIC_COMMENT -> {
                        // The three topic switches share one handler, and its result is reported
                        // back to the adapter through handleSuccessfully.
                        onTopicSwitchCheckedChanged(item.id, isChecked) {
                            handleSuccessfully(it)
                        }
                    }

                    // Developer
                    SettingID.DEVELOP_MEMORY_LEAK_CHECKER -> {
                        // The flag is written only while the fragment is attached, though the
                        // context itself is not used.
                        context?.also {
                            DeveloperPreferences.isMemoryLeakCheckerEnabled = isChecked
                        }
                    }

                    // Same pattern as the leak checker: the preference is stored only when context
                    // is non-null.
                    SettingID.DEVELOP_METERING_NETWORK_QUALITY -> {
                        context?.also {
                            DeveloperPreferences.isMeteringNetworkQualityEnabled = isChecked
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * First tries the store app through a market: URI. If no activity handles it,
     * ActivityNotFoundException is swallowed and the web link from getGooglePlayLink is opened
     * instead.
     */
    @Suppress("DEPRECATION")
    private fun rateThisApp() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + requireContext().packageName)
                )
            )
            // Returning here skips the web fallback once the store intent has started.
            return
        } catch (e: ActivityNotFoundException) {
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getGooglePlayLink())))
    }

    /**
     * A null message skips the toast, and a null restartDelay restarts with no wait.
     */
    private fun restartApp(restartDelay: Long? = null, message: String? = "Restarting...") {
        context?.let { context ->
            message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
            // MainScope is not tied to the fragment's lifecycle, so the restart still proceeds
            // after the screen is closed, using the captured context.
            MainScope().launch(Dispatchers.IO) {
                restartDelay?.let { delay(it) }
                // If the package has no launch intent, the coroutine ends and nothing restarts.
                val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    ?: return@launch
                // NEW_TASK combined with CLEAR_TASK clears the existing task, so the launch
                // activity starts in a fresh one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // Starting the activity and finishing the host happen back on the main thread,
                // after the delay has elapsed on IO.
                withContext(Dispatchers.Main) {
                    context.startActivity(intent)
                    this@MySettingFragment.activity?.finish()
                }
            }
        }
    }

    private fun showAutoPlayConfigDialog() {
        val context = context ?: return
        // Options are the ordinals of NetworkAutoPlayConnectionRule.Type. Labels come from
        // videoAutoPlayOptionMap, and mapNotNull drops ordinals without a label. Dialog indexes
        // line up with typeIdOptions only while every ordinal has a label.
        val typeIdOptions = ArrayList<Int>()
        NetworkAutoPlayConnectionRule.Type.values().forEach { type ->
            typeIdOptions.add(type.ordinal)
        }
        SingleChoiceDialogFragment.getInstance(0).run {
            setChoices(
                typeIdOptions.mapNotNull { typeId ->
                    CommonSettingDataSource.videoAutoPlayOptionMap[typeId]?.let { context.getString(it) }
                })
            setButtonStyle(SingleChoiceDialogFragment.ButtonType.TYPE_TWO_BUTTON)
            setFixedScrollViewHeight(false)
            // indexOf returns -1 when the stored preference matches no ordinal.
            setDefaultSelected(
                typeIdOptions.indexOf(VideoSettings.getAutoplayNetworkPreference(context)))
            setListener(object : SingleChoiceDialogFragment.SingleChoiceListener {
                override fun onSelected(reqId: Int, selectedIndex: Int, choices: List<String>) {
                    // getOrNull ignores selections outside typeIdOptions. Otherwise the ordinal at
                    // that index is saved as the preference.
                    val typeId = typeIdOptions.getOrNull(selectedIndex) ?: return
                    VideoSettings.setAutoplayNetworkPreference(context, typeId)
                }

                override fun onCanceled(reqId: Int) {
                    // No op.
                }
            })
            // This dialog is shown on the activity's fragment manager, unlike the policy dialog,
            // which uses childFragmentManager.
            show(this@MySettingFragment.requireActivity().supportFragmentManager, "SingleChoiceDialogFragment")
        }
    }

    private fun showClearCookiesDialog() {
        val activity = activity ?: return
        // The lambda clears all web cookies and then shows a success toast. The dialog is not
        // shown at all when the fragment has no activity.
        showBasicDialog(activity, getString(R.string.settings_profile_clear_cookies), {
            OathCookieManager.getInstance().clearAllWebCookies()
            FujiToastUtils.showMessage(
                getString(R.string.settings_remove_all_cookies_success),
                ToastType.SUCCESS_POSITIVE
            )
        })
    }

    private fun showClearPodcastPlayRecordsDialog() {
        val activity = activity ?: return
        showBasicDialog(activity, getString(R.string.settings_podcast_clear_play_records_dialog), {
            // Deletes every podcast play record and then confirms with a toast, through the same
            // showBasicDialog pattern as the cookie dialog.
            PodcastHelper.deleteAllPlayRecords()
            FujiToastUtils.showMessage(
                getString(R.string.settings_remove_all_podcast_play_records_success),
                ToastType.SUCCESS_POSITIVE
            )
        })
    }

    private fun showClearVodHistoryDialog() {
        val activity = activity ?: return
        showBasicDialog(activity, getString(R.string.settings_vod_history_clear_dialog), {
            // A VodHistoryDbHelper built on the activity clears the watched history before the
            // toast.
            VodHistoryDbHelper(activity).clearVodHistory()
            FujiToastUtils.showMessage(
                getString(R.string.settings_remove_all_vod_history_success),
                ToastType.SUCCESS_POSITIVE
            )
        })
    }

    private fun showEverydayTopicSettings() {
        // Overlays LifeToolsSettingFragment on android.R.id.content and adds it to the back stack,
        // so Back removes it. An IllegalStateException, for example a commit after state is saved,
        // is swallowed and the tap does nothing.
        try {
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(android.R.id.content, LifeToolsSettingFragment.newInstance())
                .addToBackStack(null)
                .commit()
        } catch (ex: IllegalStateException) {
        }
    }

    private fun showPolicyDialog() {
        // The config flag chooses between the two arrays. The click handler maps positions 0 to 3
        // to fixed URLs, so both arrays must keep that order.
        val termAndPrivacyList = resources.getStringArray(
            if (shouldUpdateTOS()) {
                R.array.settings_term_and_privacy_option_update
            } else {
                R.array.settings_term_and_privacy_option
            }
        )

        try {
            ListDialogFragment.getInstance(termAndPrivacyList).apply {
                setOnListItemClickedListener(object : ListDialogFragment.OnListItemClickedListener {
                    override fun onListItemClick(position: Int) {
                        // A position outside the array returns without logging or dismissing.
                        // Otherwise the entry's text is logged as the selected title.
                        val itemId = termAndPrivacyList.getOrNull(position) ?: return
                        logEventClickSetting(
                            Yi13nParam.SLK_STATUS_POLICY,
                            Yi13nParam.VALUE_FLYOUTBUTTON,
                            itemId
                        )
                        // Positions above 3 are only logged and dismissed, with no link opened.
                        when (position) {
                            0 -> startActivity(
                                AbuBrowserActivity.getDataIntent(
                                    requireContext(),
                                    LegacyConfig.URL_TERMS_OF_SERVICE
                                )
                            )
                            1 -> startActivity(
                                AbuBrowserActivity.getDataIntent(
                                    requireContext(),
                                    LegacyConfig.URL_PRIVACY_POLICY
                                )
                            )
                            2 -> startActivity(
                                AbuBrowserActivity.getDataIntent(
                                    requireContext(),
                                    LegacyConfig.URL_COMMUNITY_GUIDELINE
                                )
                            )
                            3 -> startActivity(
                                AbuBrowserActivity.getDataIntent(
                                    requireContext(),
                                    CREDITS_LINK
                                )
                            )
                        }
                        dismissAllowingStateLoss()
                    }
                })
            }.show(childFragmentManager, "ListDialogFragment")
        } catch (ex: IllegalStateException) {
            // If showing the list dialog fails, the stack trace is printed and no dialog appears.
            ex.printStackTrace()
        }
    }

    private fun showPrivacySettingView() {
        val activity = activity ?: return
        // The builder gets brand, login hint and account only when AccountHelper returns an
        // account. Otherwise the view is shown with none of them set.
        val builder = PrivacyLink.PrivacySettingsViewBuilder()
        val account = AccountHelper.getInstance().getAccount()
        account?.let {
            it.getBrand()?.let { brand -> builder.brand(brand) }
            it.getUserName()?.let { username -> builder.loginHint(username) }

            builder.privacyAccount(it)
        }
        builder.show(activity)
    }

    private fun showTabListVersionDialog() {
        activity?.let { activity ->
            showTextInputDialog(activity,
                "TabList API Version Override\n v1(NCP) or v2(CG)\n Empty = Not Override",
                DeveloperPreferences.tabListApiVersion) { input ->
                DeveloperPreferences.tabListApiVersion = input.ifBlank { null }
                // The cached tab-list file is deleted so that the next launch does not reuse data
                // fetched under the previous version.
                NewslandRepository().removeCachedTabListFile()
                // The app restarts after 3000 ms, and the toast text says whether an override was
                // applied or removed.
                restartApp(3000L,
                    if (input.isNotBlank()) "Restarting to apply tab-list version [$input] ..." else
                        "Restarting to not override tab-list version ...")
            }
        }
    }

    private fun shouldUpdateTOS(): Boolean {
        // The value defaults to false when the config has no such key, and it decides which policy
        // array is shown.
        return ConfigManager.getInstance(context).appConfig.getBoolean(
            "oath_privacy_show_updated_label",
            false
        )
    }

    override fun onResume() {
        super.onResume()
        // The screen view is logged on every resume, including returns from activities started by
        // this screen.
        GoogleAnalyticsLogger.logScreenView("app_setting", GA4Params.PageType.UTILITY)
    }

    /**
     * Handles landing on a row given by createArgs: the itemId string is matched against SettingID
     * enum names. When a match is found, requestLandingToIndex runs and then the key is removed,
     * so later commits do not scroll again. An unknown name keeps the key, and the lookup repeats
     * on every commit.
     */
    override fun onSubmitListCommitted() {
        arguments?.getString(KEY_ITEM_ID)?.also { itemId ->
            SettingID.values()
                .find {
                    it.name == itemId
                }
                ?.also { requestLandingToIndex(it) }
                ?.also {
                    arguments?.remove(
                        KEY_ITEM_ID
                    )
                }
        }
    }

    companion object {
        private const val KEY_ITEM_ID = "itemId"
        private const val CREDITS_LINK = "file:///android_asset/credits.html?region=tw"
        private const val REQUEST_CODE_SEARCH_WIDGET_SETTING = 1001
        /**
         * Resolved once, when the companion is initialised, and shared by every instance and by
         * logEventClickSetting.
         */
        private val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdSetting

        /**
         * Sends the event with the SLK and TYPE parameters set to the selected title and the type.
         */
        fun logEventClickSetting(eventName: String, type: String, selectedTitle: String) {
            Yi13nUtil.logEvent(
                eventName,
                spaceId,
                mapOf(Yi13nParam.SLK to selectedTitle, Yi13nParam.TYPE to type)
            )
        }

        /**
         * Locale.TAIWAN and Locale.TRADITIONAL_CHINESE both print "zh_TW", so the list holds
         * "zh_TW" twice and "zh_CN" once.
         */
        private val RECOGNIZED_LOCALE =
            listOf(
                Locale.TAIWAN.toString(),
                Locale.TRADITIONAL_CHINESE.toString(),
                Locale.SIMPLIFIED_CHINESE.toString()
            )

        /**
         * With no args, arguments is null, so onSubmitListCommitted does no landing.
         */
        fun newInstance(args: Bundle? = null) = MySettingFragment().apply {
            arguments = args
        }

        /**
         * A null itemId is stored as a null string, which onSubmitListCommitted treats as having
         * no landing target.
         */
        fun createArgs(itemId: String?): Bundle = bundleOf(
            KEY_ITEM_ID to itemId
        )
    }
}
