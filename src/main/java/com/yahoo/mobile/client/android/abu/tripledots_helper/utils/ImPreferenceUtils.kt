/*
 * Holds the application context and two settings, a channel list filter and a scheduled-message
 * flag, stored through the EnumValue and BooleanValue delegates under one preference file name.
 * init must be called before getSharedPreference is used, because reading the unset lateinit
 * context throws.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.utils

import android.content.Context
import android.content.SharedPreferences
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter

object ImPreferenceUtils {
    lateinit var applicationContext: Context;

    private const val SUPER_TDS_SHARE_PREFERENCE = "super_tds_share_preference"
    private const val KEY_CHANNEL_LIST_FILTER = "channel_list_filter"
    var channelListFilter:TDSChannelListFilter by EnumValue(SUPER_TDS_SHARE_PREFERENCE, TDSChannelListFilter.DEFAULT, KEY_CHANNEL_LIST_FILTER);
    private const val KEY_SCHEDULED_MESSAGE_ENABLED = "enable_schedule_message"
    var scheduleMessageEnabled:Boolean by BooleanValue(SUPER_TDS_SHARE_PREFERENCE, true, KEY_SCHEDULED_MESSAGE_ENABLED);

    fun init(context: Context) {
        applicationContext = context;
    }



}

/**
 * Opens the private SharedPreferences file named by the receiver string.
 */
internal fun String.getSharedPreference(): SharedPreferences {
    return ImPreferenceUtils.applicationContext.getSharedPreferences(this, Context.MODE_PRIVATE);

}
