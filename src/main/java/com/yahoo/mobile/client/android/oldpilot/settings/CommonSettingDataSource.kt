/*
 * Builds the ordered lists of row models that a settings screen renders, one list per section,
 * most of them opening with a header row. Each section getter reads its labels through the shared
 * context and takes live state at call time: push readiness, system notification permission,
 * stream style, autoplay preference and developer flags. A caller therefore sees changes only
 * after asking for a section again. The section getters are open, so a subclass can replace, empty
 * or extend any section while reusing getString and the companion values. The notification section
 * passes a single combined enabled flag to a private helper that builds its sub-rows.
 */
package com.yahoo.mobile.client.android.oldpilot.settings

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import com.quatador.mobile.privacy.PrivacyLink
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.DeveloperPreferences
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.app.isTW
import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.video.VideoSettings
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.Version
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.podcast.PodcastHelper
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAccountData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingEnvRadioGroupData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingFooterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingSectionHeaderData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextArrowData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextCardData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextSwitchData

/**
 * Abstract but declares no abstract members, so a concrete subclass overrides only the sections it
 * changes. The context is held for the instance's lifetime and serves every string lookup and the
 * notification permission check.
 */
abstract class CommonSettingDataSource(val context: Context) {

    companion object {
        /**
         * Passed in place of a description for rows that carry none, and used as the fallback
         * autoplay description. It is public so subclasses can build rows the same way.
         */
        const val EMPTY = ""

        private const val MEMORY_LEAK_CHECKER = "Memory leak checker"
        /**
         * Developer-only titles are kept as literals rather than string resources, so they are not
         * translated.
         */
        private const val TAB_LIST_API_VERSION_TITLE = "TabList API Version"
        private const val METERING_NETWORK_QUALITY = "Metering network quality"

        /**
         * Keys are enum ordinals, so the Int autoplay preference is matched by its position in
         * NetworkAutoPlayConnectionRule.Type. Each value is a string resource id that is resolved
         * later through the context; a Type constant not listed here yields no description.
         */
        val videoAutoPlayOptionMap: Map<Int, Int> =
            mapOf(
                NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER.ordinal to R.string.settings_auto_play_never,
                NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS.ordinal to R.string.settings_auto_play_always,
                NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_WIFI.ordinal to R.string.settings_auto_play_wifi_only
            )
    }

    /**
     * Empty by default, so no widget rows appear unless a subclass overrides this.
     */
    open fun getWidgetSection(): List<SettingAdapterData> {
        return emptyList()
    }

    open fun getMemberProgramSection(): List<SettingAdapterData> {
        // Two rows: the header, then a single arrow row whose title is the program description and
        // whose subtitle is EMPTY.
        return arrayListOf<SettingAdapterData>().apply {
            add(
                SettingSectionHeaderData(
                    SettingID.MEMBERSHIP_PROGRAM_HEADER,
                    getString(R.string.membership_program_title)
                )
            )
            add(
                SettingTextArrowData(
                    SettingID.MEMBERSHIP_PROGRAM_BENEFITS,
                    getString(R.string.membership_program_description),
                    EMPTY,
                    false,
                    true
                )
            )
        }
    }

    /**
     * Header first, then at most one status row, then the sub-rows; the whole list is composed
     * fresh on every call.
     */
    open fun getNotificationSection(): List<SettingAdapterData> {
        return arrayListOf<SettingAdapterData>().apply {
            // Header.
            add(SettingSectionHeaderData(SettingID.NOTIFICATION_HEADER, getString(R.string.setting_category_notification)))

            // Both flags are read once and reused below, so the status row and the sub-rows'
            // enabled state always agree within one build.
            val isTopicRequestReady = MessageSubscribeManager.getInstance().isReadyForPushTopicRequest()
            val isSystemNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()

            // Only the first true branch adds a row. If topics are not ready, the waiting row is
            // shown even when system notifications are also off; the activation card appears only
            // when topics are ready but notifications are blocked. When both flags are true, no
            // status row is added.
            when {
                // Not ready for topic request.
                !isTopicRequestReady -> {
                    add(
                        SettingTextArrowData(
                            SettingID.NOTIFICATION_INIT,
                            getString(R.string.settings_push_notification_waiting_for_initialize),
                            getString(R.string.settings_push_notification_waiting_for_initialize_desc),
                            false,
                            true
                        )
                    )
                }

                // User disable system notification.
                !isSystemNotificationEnabled -> {
                    // The sub-rows still follow this card. For example, with ready true and
                    // notifications off, they are built with isEnable false, as they are whenever
                    // either flag is false.
                    add(
                        SettingTextCardData(
                            SettingID.NOTIFICATION_DRIVER,
                            getString(R.string.settings_activate_notification),
                            getString(R.string.settings_activate_notification_desc),
                            getString(R.string.settings_activate_notification_button),
                            R.drawable.img_setting_notification_driver
                        )
                    )
                }
            }

            // Sub-topics.
            addAll(getNotificationSectionSubItem(isTopicRequestReady && isSystemNotificationEnabled))
        }
    }

    open fun getPersonSection(): List<SettingAdapterData> {
        return arrayListOf<SettingAdapterData>().apply {
            // Row order is fixed: header, privacy settings, clear cookies, the optional podcast
            // history row, then clear video history.
            add(SettingSectionHeaderData(SettingID.PERSONAL_HEADER, getString(R.string.setting_section_personal)))
            // The title comes from PrivacyLink rather than this module's string resources.
            add(
                SettingTextArrowData(
                    SettingID.PERSONAL_PRIVACY_SETTING_VIEW,
                    PrivacyLink.getPrivacySettingsText(context),
                    EMPTY,
                    false,
                    true
                )
            )
            add(
                SettingTextArrowData(
                    SettingID.PERSONAL_CLEAR_COOKIES,
                    getString(R.string.settings_profile_clear_cookies),
                    getString(R.string.settings_profile_clear_cookies_description),
                    false,
                    true
                )
            )
            // Checked on every call, so the podcast-history row appears or disappears with the
            // current flag and always sits between cookies and video history.
            if (PodcastHelper.isPodcastEnable) {
                add(
                    SettingTextArrowData(
                        SettingID.PERSONAL_CLEAR_PODCAST_HISTORY,
                        getString(R.string.settings_podcast_clear_play_records),
                        getString(R.string.settings_podcast_clearplay_records_description),
                        false,
                        true
                    )
                )
            }
            add(
                SettingTextArrowData(
                    SettingID.PERSONAL_CLEAR_VOD_HISTORY,
                    getString(R.string.settings_vod_history_clear),
                    getString(R.string.settings_vod_history_clear_description),
                    false,
                    true
                )
            )
        }
    }

    open fun getPersonalizationSection(): List<SettingAdapterData> {
        return arrayListOf<SettingAdapterData>().apply {
            add(SettingSectionHeaderData(SettingID.PERSONALIZE_HEADER, getString(R.string.setting_category_personalization)))
            add(
                SettingTextArrowData(
                    SettingID.PERSONALIZE_SKIN_SETTING,
                    getString(R.string.settings_personalization_skin_setting),
                    EMPTY,
                    true,
                    true
                )
            )
            // The switch starts checked only when the current stream style is BIG_CARD; any other
            // style shows it off.
            add(
                SettingTextSwitchData(
                    SettingID.PERSONALIZE_STREAM_STYLE,
                    getString(R.string.settings_personalization_stream_style_big_card),
                    EMPTY,
                    true,
                    CommonModule.app.streamStyleManager.streamStyle == StreamStyleManager.StreamStyle.BIG_CARD
                )
            )
            add(
                SettingTextArrowData(
                    SettingID.PERSONALIZE_NEWSLAND_TAB_PREFERENCE,
                    getString(R.string.settings_personalization_newsland_tab_preference),
                    EMPTY,
                    true,
                    true
                )
            )
        }
    }

    open fun getVideoPlaySection(): List<SettingAdapterData> {
        // The preference is read before the list is built and is expected to hold a Type ordinal;
        // getVideoAutoPlayConfigDescription turns it into the autoplay row's subtitle.
        val videoAutoPlayConfig = VideoSettings.getAutoplayNetworkPreference(context)
        return arrayListOf<SettingAdapterData>().apply {
            val title = getString(R.string.settings_video_play_title)
            add(SettingSectionHeaderData(SettingID.VIDEO_HEADER, title))
            add(
                SettingTextArrowData(
                    SettingID.VIDEO_AUTOPLAY,
                    getString(R.string.settings_video_autoplay_title),
                    getVideoAutoPlayConfigDescription(videoAutoPlayConfig),
                    false,
                    true
                )
            )
        }
    }

    /**
     * Three fixed arrow rows follow the header, each with an EMPTY subtitle.
     */
    open fun getOthersSection(): List<SettingAdapterData> {
        return arrayListOf<SettingAdapterData>().apply {
            add(SettingSectionHeaderData(SettingID.OTHERS_HEADER, getString(R.string.setting_section_others)))
            add(
                SettingTextArrowData(
                    SettingID.OTHERS_SHARE,
                    getString(R.string.settings_profile_share),
                    EMPTY,
                    false,
                    true
                )
            )
            add(
                SettingTextArrowData(
                    SettingID.OTHERS_MEMBERSHIP_QA,
                    getString(R.string.settings_profile_membership_qa),
                    EMPTY,
                    false,
                    true
                )
            )
            add(
                SettingTextArrowData(
                    SettingID.OTHERS_RATING,
                    getString(R.string.settings_profile_score),
                    EMPTY,
                    false,
                    true
                )
            )
        }
    }

    open fun getAboutSection(): List<SettingAdapterData> {
        return arrayListOf<SettingAdapterData>().apply {
            add(SettingSectionHeaderData(SettingID.ABOUT_HEADER, getString(R.string.setting_about)))
            // The subtitle is the formatted name and code from versionNumber.
            add(
                SettingTextArrowData(
                    SettingID.ABOUT_VERSION,
                    getString(R.string.settings_version),
                    versionNumber(),
                    false,
                    true
                )
            )
        }
    }

    open fun getAccountSection(): List<SettingAdapterData> {
        // A single row with no header; the account row model carries only its id.
        return arrayListOf<SettingAdapterData>(
            SettingAccountData(SettingID.ACCOUNT_VIEW)
        )
    }

    open fun getFooterSection(): List<SettingAdapterData> {
        // A read-only one-element list holding the footer, unlike the mutable lists the other
        // sections return.
        return listOf<SettingAdapterData>(
            SettingFooterData(SettingID.FOOTER)
        )
    }

    open fun getDeveloperSection(): List<SettingAdapterData> {
        // Rows are added in a fixed order, and every value shown is read at the moment this method
        // runs.
        return arrayListOf<SettingAdapterData>().apply {
            add(
                SettingSectionHeaderData(SettingID.DEVELOP_HEADER, getString(R.string.settings_developer_options))
            )
            // The third argument is the currently selected host key, read at build time so the
            // radio group opens on the active environment.
            add(
                SettingEnvRadioGroupData(
                    SettingID.DEVELOP_HOST_ENVIRONMENT,
                    getString(R.string.settings_switch_host_to_staging),
                    (EnvironmentSwitchUtils.getEnvHostKey())
                )
            )
            // The version code is shown as its decimal string; for example, 45 becomes "45".
            add(
                SettingTextArrowData(
                    SettingID.DEVELOP_VERSION_CODE,
                    getString(R.string.settings_custom_version_code),
                    Version.versionCode.toString(),
                    false,
                    true
                )
            )
            // The subtitle is a fixed literal, not read from any current environment.
            add(
                SettingTextArrowData(
                    SettingID.DEVELOP_NOTIFICATION_DEBUG,
                    getString(R.string.settings_notification_debug_console),
                    "PRODUCTION",
                    false,
                    true
                )
            )
            add(
                SettingTextArrowData(
                    SettingID.DEVELOP_DEEPLINK_DEBUG,
                    getString(R.string.settings_notification_for_deeplink_testing),
                    EMPTY,
                    false,
                    true
                )
            )
            add(
                SettingTextArrowData(
                    SettingID.DEVELOP_QUIZ_CAMPAIGN,
                    getString(R.string.settings_quiz_campaign),
                    EMPTY,
                    false,
                    true
                )
            )

            add(
                SettingTextArrowData(
                    SettingID.DEVELOP_TRAINER_TIMER_PREVIEW,
                    getString(R.string.settings_trainer_timer_preview),
                    EMPTY,
                    false,
                    true
                )
            )

            add(
                SettingTextArrowData(
                    SettingID.DEVELOP_BOOK_OF_ANSWER_PREVIEW,
                    getString(R.string.settings_book_of_answer_preview),
                    EMPTY,
                    false,
                    true
                )
            )

            add(
                SettingTextArrowData(
                    SettingID.DEVELOP_VIDEO_PLAYER_VIEW_DEBUG,
                    getString(R.string.settings_video_player_view_debug),
                    EMPTY,
                    false,
                    true
                )
            )

            // The switch state mirrors DeveloperPreferences at build time, and the title is the
            // untranslated companion constant.
            add(
                SettingTextSwitchData(
                    SettingID.DEVELOP_METERING_NETWORK_QUALITY,
                    METERING_NETWORK_QUALITY,
                    EMPTY,
                    true,
                    DeveloperPreferences.isMeteringNetworkQualityEnabled
                )
            )

            add(
                SettingTextArrowData(
                    SettingID.DEVELOP_TABOOLA_ADS_TEST,
                    getString(R.string.settings_taboola_ads_test),
                    EMPTY,
                    true,
                    true
                )
            )

            // The subtitle is whatever tab list version CGFeatureControl reports when the section
            // is built.
            add(
                SettingTextArrowData(
                    SettingID.DEVELOP_CG_TABLIST_VERSION,
                    TAB_LIST_API_VERSION_TITLE,
                    CGFeatureControl.tabListVersion,
                    false,
                    true
                )
            )
        }
    }

    /**
     * isEnable is true only when push topics are ready and system notifications are allowed.
     * Switch rows receive it as their fourth argument and their subscription state as the fifth,
     * while arrow rows get true fourth and isEnable fifth. For example, with isEnable false the
     * breaking switch is built as (…, false, subscribed) and the every-topic arrow as (…, true,
     * false).
     */
    private fun getNotificationSectionSubItem(isEnable: Boolean): List<SettingAdapterData> {
        return arrayListOf<SettingAdapterData>().apply {
            // The checked state comes from this topic's own subscription status, queried through
            // isTopicSubscribed on the SettingID. It can therefore be checked even while the
            // switch is disabled.
            add(
                SettingTextSwitchData(
                    SettingID.NOTIFICATION_BREAKING,
                    getString(R.string.settings_push_notification_headline),
                    getString(R.string.settings_push_notification_headline_desc),
                    isEnable,
                    SettingID.NOTIFICATION_BREAKING.isTopicSubscribed()
                )
            )
            // The same Taiwan gate as the location notifications; outside Taiwan the reward point
            // switch is not shown at all, rather than shown disabled.
            if (CommonModule.isTaiwan) {
                // As with the breaking switch, the checked state comes from this topic's own
                // subscription status.
                add(
                    SettingTextSwitchData(
                        SettingID.NOTIFICATION_REWARD_POINT,
                        getString(R.string.settings_push_notification_reward_point),
                        getString(R.string.settings_push_notification_reward_point_desc),
                        isEnable,
                        SettingID.NOTIFICATION_REWARD_POINT.isTopicSubscribed()
                    )
                )
            }
            add(
                SettingTextArrowData(
                    SettingID.NOTIFICATION_EVERY_TOPIC,
                    getString(R.string.settings_push_notification_lifetools),
                    getString(R.string.settings_push_notification_lifetools_desc),
                    true,
                    isEnable
                )
            )
            // This gate reads the app region through isTW, a different source from the
            // CommonModule.isTaiwan check above, so each row is decided by its own check. When the
            // check fails, the comment switch is omitted.
            if (CommonModule.app.region.isTW) {
                add(
                    SettingTextSwitchData(
                        SettingID.NOTIFICATION_TOPIC_COMMENT,
                        getString(R.string.settings_push_notification_comments),
                        getString(R.string.settings_push_notification_comments_desc),
                        isEnable,
                        SettingID.NOTIFICATION_TOPIC_COMMENT.isTopicSubscribed()
                    )
                )
            }
            // Like the every-topic row, this arrow row takes isEnable as its last argument, and it
            // always ends the section.
            add(
                SettingTextArrowData(
                    SettingID.NOTIFICATION_MY_FOLLOW,
                    getString(R.string.settings_push_notification_follow),
                    getString(R.string.settings_push_notification_follow_desc),
                    true,
                    isEnable
                )
            )
        }
    }

    /**
     * Looks up the resource id for the given ordinal and resolves it through the context; an
     * unknown value falls back to EMPTY. For example, AUTO_PLAY_WIFI.ordinal maps to the wifi-only
     * string, while a value such as -1 has no key and yields EMPTY.
     */
    private fun getVideoAutoPlayConfigDescription(config: Int): String =
        videoAutoPlayOptionMap[config]?.let { context.getString(it) }
            ?: EMPTY

    /**
     * A public wrapper over Context.getString. Inside the apply blocks, calls resolve to this
     * method because the list receiver has none, and subclasses can use it for their own rows.
     */
    fun getString(
        @StringRes res: Int
    ): String = context.getString(res)

    /**
     * Appends the version code in parentheses to the version name; for example, name 1.2.3 and
     * code 45 give "1.2.3(45)".
     */
    private fun versionNumber() =
        Version.versionName + "(${Version.versionCode})"
}
