/*
 * Builds the rows of the settings screen as one list per section. Each non-empty list opens with a
 * SettingSectionItem header. Apart from the push category rows, each ends with a row typed
 * TYPE_LAST_ITEM. The TYPE_ constants give a row's kind and the CATEGORY_ constants give the
 * section it belongs to. A getter and setter pair converts between the stored integer video
 * autoplay preference and its localized label.
 */
package com.yahoo.mobile.client.android.oldpilot.settings;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.quatador.mobile.privacy.PrivacyManager;
import com.yahoo.mobile.client.android.abu.video.VideoSettings;
import com.yahoo.mobile.client.android.apactv.setting.item.ISettingItem;
import com.yahoo.mobile.client.android.apactv.setting.item.SettingSectionItem;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.feature.SettingsConfig;
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingTextItem;

import java.util.ArrayList;
import java.util.List;

public class SettingFactory {

    /**
     * Row type codes passed to each item. TYPE_INVISIBLE is negative, outside the 0 to 11 range of
     * the others.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_SECTION = 2;
    public static final int TYPE_TEXT_ITEM = 3;
    public static final int TYPE_SWITCH_ITEM = 4;
    public static final int TYPE_CUSTOM_ITEM = 5;
    public static final int TYPE_LAST_ITEM = 6;
    public static final int TYPE_BANNER_ITEM = 7;
    public static final int TYPE_SWITCH_DESCRIPTION_ITEM = 8;
    public static final int TYPE_SWITCH_DESCRIPTION_ITEM_LAST = 9;
    public static final int TYPE_ENV_RADIO_GROUP_ITEM = 10;
    public static final int TYPE_RADIO_GROUP_ITEM = 11;
    public static final int TYPE_INVISIBLE = -1;

    /**
     * Section codes spaced by 100, with the developer section at 10000; every row in a list
     * carries its own section's code.
     */
    public static final int CATEGORY_NOTIFICATION = 100;
    public static final int CATEGORY_VIDEO = 200;
    public static final int CATEGORY_PERSONAL = 300;
    public static final int CATEGORY_OTHERS = 400;
    public static final int CATEGORY_ABOUT = 500;
    public static final int CATEGORY_TOPIC = 600;
    public static final int CATEGORY_REWARDS = 700;
    public static final int CATEGORY_WIDGETS = 800;
    public static final int CATEGORY_DEVELOP = 10000;

    public static final String EMPTY = "";

    /**
     * Returns an empty list when the config has no push categories, so the notification section is
     * left out entirely. Otherwise, after the header, exactly one of three branches fills it. It
     * shows a waiting row while the master switch is not initialized, a single prompt row when
     * notifications are off for the app, or the per-category rows once both checks pass.
     */
    public static List<ISettingItem> getNotifySettingList(Context context, SettingsConfig settingsConfig,
                                                          boolean masterSwitchInitialized) {
        List<ISettingItem> settings = new ArrayList<>();

        if (!settingsConfig.getPushCategory().isEmpty()) {
            settings.add(new SettingSectionItem(
                    context.getString(R.string.setting_category_notification),
                    EMPTY,
                    TYPE_SECTION,
                    CATEGORY_NOTIFICATION));

            if (masterSwitchInitialized) {
                // System-level check: while the device has notifications turned off for the app,
                // per-category rows are replaced by the prompt row.
                if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    settings.add(new SettingTextItem(context.getString(R.string.settings_activate_notification),
                            context.getString(R.string.settings_activate_notification_desc),
                            TYPE_LAST_ITEM,
                            CATEGORY_NOTIFICATION,
                            true));
                } else {
                    settings.addAll(SettingItemFactoryKt.getPushCategorySettingItemList(settingsConfig, context, true));
                }
            } else {
                settings.add(new SettingTextItem(context.getString(R.string.settings_push_notification_waiting_for_initialize),
                        context.getString(R.string.settings_push_notification_waiting_for_initialize_desc),
                        TYPE_LAST_ITEM,
                        CATEGORY_NOTIFICATION,
                        false));
            }
        }

        return settings;
    }

    public static List<ISettingItem> getPersonalSettingList(Context context) {
        List<ISettingItem> settings = new ArrayList<>();

        settings.add(new SettingSectionItem(context.getString(R.string.setting_section_personal), "", TYPE_SECTION,
                CATEGORY_PERSONAL));
        // The privacy dashboard label comes from PrivacyManager rather than from this app's string
        // resources.
        settings.add(new SettingTextItem(PrivacyManager.getPrivacyDashboardLinkText(context), "", TYPE_TEXT_ITEM,
                CATEGORY_PERSONAL, false));
        settings.add(new SettingTextItem(context.getString(R.string.profile_clear_cookies),
                context.getString(R.string.profile_clear_cookies_description), TYPE_LAST_ITEM, CATEGORY_PERSONAL, false));

        return settings;
    }

    public static List<ISettingItem> getMyVideoSettingList(Context context) {
        List<ISettingItem> settings = new ArrayList<>();
        settings.add(new SettingSectionItem(context.getString(R.string.video_play_settings_title), "", TYPE_SECTION,
                CATEGORY_VIDEO));
        // The description shows the current autoplay choice as a label, read once when the list is
        // built, so it changes only when the list is rebuilt.
        settings.add(new SettingTextItem(context.getString(R.string.video_autoplay_settings_title),
                getVideoAutoPlayConfig(context), TYPE_LAST_ITEM, CATEGORY_VIDEO, false));

        return settings;
    }

    // Autoplay preference values: 0 = never, 1 = Wi-Fi only, 2 = always
    private static String getVideoAutoPlayConfig(Context context) {
        // Any stored value other than 2 or 0, including 1 and any value outside that range, shows
        // the Wi-Fi only label.
        switch (VideoSettings.getAutoplayNetworkPreference(context)) {
            case 2:
                return context.getString(R.string.auto_play_always);

            case 0:
                return context.getString(R.string.auto_play_never);

            default:
                return context.getString(R.string.auto_play_wifi_only);

        }
    }

    /**
     * Inverse of getVideoAutoPlayConfig: value is compared with the same three localized labels,
     * so only those strings map to their own codes. An unrecognized label falls back to 1,
     * matching the getter's default branch. For example, the always label stores 2, which reads
     * back as always.
     */
    public static void setVideoAutoPlayConfig(Context context, String value) {
        int autoplayPreference;
        if (value.equals(context.getString(R.string.auto_play_wifi_only))) {
            autoplayPreference = 1;
        } else if (value.equals(context.getString(R.string.auto_play_never))) {
            autoplayPreference = 0;
        } else if (value.equals(context.getString(R.string.auto_play_always))) {
            autoplayPreference = 2;
        } else {
            autoplayPreference = 1;
        }

        VideoSettings.INSTANCE.setAutoplayNetworkPreference(context, autoplayPreference);
    }

    public static List<ISettingItem> getOtherList(Context context) {
        List<ISettingItem> settings = new ArrayList<>();

        settings.add(new SettingSectionItem(context.getString(R.string.setting_section_others), EMPTY, TYPE_SECTION,
                CATEGORY_OTHERS));
        settings.add(new SettingTextItem(context.getString(R.string.profile_share), EMPTY, TYPE_TEXT_ITEM,
                CATEGORY_OTHERS, false));
        settings.add(new SettingTextItem(context.getString(R.string.profile_score), EMPTY, TYPE_TEXT_ITEM,
                CATEGORY_OTHERS, false));
        settings.add(new SettingTextItem(context.getString(R.string.profile_suggestion), EMPTY, TYPE_LAST_ITEM,
                CATEGORY_OTHERS, false));

        return settings;
    }

    /**
     * The caller supplies the version text, which becomes the description of the single About row.
     */
    public static List<ISettingItem> getAboutList(Context context, String version) {
        List<ISettingItem> settings = new ArrayList<>();

        settings.add(new SettingSectionItem(context.getString(R.string.about), EMPTY, TYPE_SECTION,
                CATEGORY_ABOUT));
        settings.add(new SettingTextItem(context.getString(R.string.version), version, TYPE_LAST_ITEM,
                CATEGORY_ABOUT, false));

        return settings;
    }

    /**
     * Holds one row for the search widget's nearby settings, with its title and description taken
     * from string resources.
     */
    public static List<ISettingItem> getWidgetConfigurationList(Context context) {
        List<ISettingItem> settings = new ArrayList<>();

        settings.add(new SettingSectionItem(context.getString(R.string.widget_settings_title),
                EMPTY, TYPE_SECTION, CATEGORY_WIDGETS));
        settings.add(new SettingTextItem(context.getString(R.string.search_widget_nearby_settings_title),
                context.getString(R.string.search_widget_nearby_settings_desc),
                TYPE_LAST_ITEM, CATEGORY_WIDGETS, true));

        return settings;
    }

    /**
     * Unlike the other lists, both rows here use constructors with an extra trailing argument of
     * 1. The text row passes an empty string in its first and third positions, with the program
     * description between them.
     */
    public static List<ISettingItem> getRewardProgramList(Context context) {
        List<ISettingItem> settings = new ArrayList<>();

        settings.add(new SettingSectionItem(context.getString(R.string.membership_program_title), EMPTY, TYPE_SECTION,
                CATEGORY_REWARDS, 1));
        settings.add(new SettingTextItem(EMPTY, context.getString(R.string.membership_program_description), EMPTY,
                TYPE_LAST_ITEM, CATEGORY_REWARDS, false, 1));

        return settings;
    }
}
